/*
 * Butter Knife binding for LiveViewFragment. The constructor looks up each view by id under the
 * given root and assigns it to the fragment's fields. unbind sets every one of those fields back
 * to null. Each binding object serves one bind and one unbind.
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
import com.obtetra.helios.android.ui.viewer.FullVideoViewControls;
import com.obtetra.helios.android.ui.viewer.PTZManualControlView;
import com.obtetra.helios.android.ui.viewer.PanZoomVideoView;

public class LiveViewFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks this binding as already cleared.
   */
  private LiveViewFragment target;

  /**
   * Each lookup is required: if an id is missing from the layout, Butter Knife throws, and the
   * message uses the quoted field description.
   */
  public LiveViewFragment_ViewBinding(LiveViewFragment target, View source) {
    this.target = target;

    // The content and shutter views are bound as plain View with no cast, so any view type in the
    // layout is accepted.
    target.mContentView = Utils.findRequiredView(source, R.id.video_frame, "field 'mContentView'");
    // The typed lookups cast to the given class, so a layout element of the wrong type fails at
    // bind time instead of at first use.
    target.mPanZoomVideoView = Utils.findRequiredViewAsType(source, R.id.webrtc_screen, "field 'mPanZoomVideoView'", PanZoomVideoView.class);
    target.mPTZManualView = Utils.findRequiredViewAsType(source, R.id.ptz_manual_view, "field 'mPTZManualView'", PTZManualControlView.class);
    target.mHidingContainer = Utils.findRequiredViewAsType(source, R.id.hidingContainer, "field 'mHidingContainer'", FrameLayout.class);
    target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.video_label, "field 'mStatusContainer'", LinearLayout.class);
    target.mStatusLine1 = Utils.findRequiredViewAsType(source, R.id.status_line_1, "field 'mStatusLine1'", TextView.class);
    target.mStatusLine2 = Utils.findRequiredViewAsType(source, R.id.status_line_2, "field 'mStatusLine2'", TextView.class);
    target.mStatusLine3 = Utils.findRequiredViewAsType(source, R.id.status_line_3, "field 'mStatusLine3'", TextView.class);
    // The hiding status container and its two lines make up a second set of status labels, apart
    // from the three-line status block.
    target.mHidingStatusContainer = Utils.findRequiredViewAsType(source, R.id.semi_transparent_video_label, "field 'mHidingStatusContainer'", LinearLayout.class);
    target.mHidingStatusLine1 = Utils.findRequiredViewAsType(source, R.id.hiding_status_line_1, "field 'mHidingStatusLine1'", TextView.class);
    target.mHidingStatusLine2 = Utils.findRequiredViewAsType(source, R.id.hiding_status_line_2, "field 'mHidingStatusLine2'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_liveview_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorStateOverlay = Utils.findRequiredViewAsType(source, R.id.fragment_liveview_error_state, "field 'mErrorStateOverlay'", RelativeLayout.class);
    target.mErrorStateTitle = Utils.findRequiredViewAsType(source, R.id.fragment_liveview_error_state_title, "field 'mErrorStateTitle'", TextView.class);
    target.mPlayerControls = Utils.findRequiredViewAsType(source, R.id.fragment_full_video_player_control, "field 'mPlayerControls'", FullVideoViewControls.class);
    target.mShutterView = Utils.findRequiredView(source, R.id.shutter_view, "field 'mShutterView'");
    target.playerStatus = Utils.findRequiredViewAsType(source, R.id.fragment_liveview_playerStatus, "field 'playerStatus'", TextView.class);
    // The log container and its view, copy, close and clear controls are bound together as one
    // group.
    target.mLogContainer = Utils.findRequiredViewAsType(source, R.id.evo_log_container, "field 'mLogContainer'", RelativeLayout.class);
    target.mLogView = Utils.findRequiredViewAsType(source, R.id.evo_log_view, "field 'mLogView'", TextView.class);
    target.mLogCopy = Utils.findRequiredViewAsType(source, R.id.evo_log_copy, "field 'mLogCopy'", ImageView.class);
    target.mLogClose = Utils.findRequiredViewAsType(source, R.id.evo_log_close, "field 'mLogClose'", ImageView.class);
    target.mLogClear = Utils.findRequiredViewAsType(source, R.id.evo_log_clear, "field 'mLogClear'", ImageView.class);
  }

  @Override
  public void unbind() {
    LiveViewFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call sees the binding as
    // spent.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy, so
    // those views can be collected once the fragment's view is destroyed.
    target.mContentView = null;
    target.mPanZoomVideoView = null;
    target.mPTZManualView = null;
    target.mHidingContainer = null;
    target.mStatusContainer = null;
    target.mStatusLine1 = null;
    target.mStatusLine2 = null;
    target.mStatusLine3 = null;
    target.mHidingStatusContainer = null;
    target.mHidingStatusLine1 = null;
    target.mHidingStatusLine2 = null;
    target.mProgressBar = null;
    target.mErrorStateOverlay = null;
    target.mErrorStateTitle = null;
    target.mPlayerControls = null;
    target.mShutterView = null;
    target.playerStatus = null;
    target.mLogContainer = null;
    target.mLogView = null;
    target.mLogCopy = null;
    target.mLogClose = null;
    // After this point, any fragment code that reads these fields without a new bind will get
    // null.
    target.mLogClear = null;
  }
}
