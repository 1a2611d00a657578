/*
 * Binds the views of a RecordedStreamFragment's layout into its fields and later clears them. The
 * constructor looks up each view by id in the given root view and assigns it to the matching field
 * on the target. unbind then nulls the same fields and forgets the target, so the two calls must
 * come in that order.
 */
package com.obtetra.helios.android.ui.fragments.viewer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.ui.viewer.PanZoomVideoView;
import com.obtetra.helios.android.ui.viewer.RecordedVideoUtilityView;

public class RecordedStreamFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null here marks the bindings as already
   * released.
   */
  private RecordedStreamFragment target;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested class,
   * so the layout must contain all seventeen views; the quoted field name only labels that error
   * message.
   */
  public RecordedStreamFragment_ViewBinding(RecordedStreamFragment target, View source) {
    this.target = target;

    target.mPanZoomVideoView = Utils.findRequiredViewAsType(source, R.id.pan_zoom_video_view, "field 'mPanZoomVideoView'", PanZoomVideoView.class);
    target.mVideoFrame = Utils.findRequiredViewAsType(source, R.id.video_frame, "field 'mVideoFrame'", FrameLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_recorded_stream_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mHidingStatusLine1 = Utils.findRequiredViewAsType(source, R.id.hiding_status_line_1, "field 'mHidingStatusLine1'", TextView.class);
    target.mHidingStatusLine2 = Utils.findRequiredViewAsType(source, R.id.hiding_status_line_2, "field 'mHidingStatusLine2'", TextView.class);
    target.mStatusLine1 = Utils.findRequiredViewAsType(source, R.id.status_line_1, "field 'mStatusLine1'", TextView.class);
    target.mStatusLine2 = Utils.findRequiredViewAsType(source, R.id.status_line_2, "field 'mStatusLine2'", TextView.class);
    target.mStatusLine3 = Utils.findRequiredViewAsType(source, R.id.status_line_3, "field 'mStatusLine3'", TextView.class);
    target.mSnapshotOverlay = Utils.findRequiredViewAsType(source, R.id.snap_shot_image_view, "field 'mSnapshotOverlay'", ImageView.class);
    target.mTimestampContainer = Utils.findRequiredViewAsType(source, R.id.video_label, "field 'mTimestampContainer'", LinearLayout.class);
    target.mTimestampContainer1 = Utils.findRequiredViewAsType(source, R.id.semi_transparent_video_label, "field 'mTimestampContainer1'", LinearLayout.class);
    target.mErrorStateOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_recorded_stream_error_state, "field 'mErrorStateOverlay'", RelativeLayout.class);
    target.mErrorStateTitle = Utils.findRequiredViewAsType(source, R.id.fragment_recorded_stream_error_state_title, "field 'mErrorStateTitle'", TextView.class);
    target.mErrorStateTapToRetry = Utils.findRequiredViewAsType(source, R.id.fragment_recorded_stream_error_state_retry, "field 'mErrorStateTapToRetry'", TextView.class);
    target.mMediaPlayerControls = Utils.findRequiredViewAsType(source, R.id.fragment_recorded_player_control, "field 'mMediaPlayerControls'", RecordedVideoUtilityView.class);
    target.mHidingContainer = Utils.findRequiredViewAsType(source, R.id.hidingContainer, "field 'mHidingContainer'", FrameLayout.class);
    // The shutter view is looked up without a type check, so any View with this id satisfies it.
    target.mShutterView = Utils.findRequiredView(source, R.id.shutter_view, "field 'mShutterView'");
  }

  @Override
  public void unbind() {
    RecordedStreamFragment target = this.target;
    // Copying target to a local first lets a repeated call be detected: after the first unbind the
    // field is null, and a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, so code that runs
    // after unbind must not use these fields until a new binding is made.
    target.mPanZoomVideoView = null;
    target.mVideoFrame = null;
    target.mProgressBar = null;
    target.mHidingStatusLine1 = null;
    target.mHidingStatusLine2 = null;
    target.mStatusLine1 = null;
    target.mStatusLine2 = null;
    target.mStatusLine3 = null;
    target.mSnapshotOverlay = null;
    target.mTimestampContainer = null;
    target.mTimestampContainer1 = null;
    target.mErrorStateOverlay = null;
    target.mErrorStateTitle = null;
    target.mErrorStateTapToRetry = null;
    target.mMediaPlayerControls = null;
    target.mHidingContainer = null;
    target.mShutterView = null;
  }
}
