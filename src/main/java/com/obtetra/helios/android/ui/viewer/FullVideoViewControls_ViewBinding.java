/*
 * Binds the on-screen video controls of a FullVideoViewControls to its fields and routes their
 * clicks. The constructor looks up each required view under the source view, checks its type,
 * assigns it to the target's field and, for every button, installs a debouncing click listener.
 * Each listener forwards to the single target method buttonListners. unbind reverses this: it
 * clears the fields, detaches each listener, and may run only once per binding.
 */
package com.obtetra.helios.android.ui.viewer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class FullVideoViewControls_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, so a second unbind call throws instead of
   * running twice.
   */
  private FullVideoViewControls target;

  /**
   * The clickable views are kept here as well as on the target, so unbind can still detach their
   * listeners after the target's fields are nulled.
   */
  private View view7f09011f;

  private View view7f090120;

  private View view7f09011b;

  private View view7f09011e;

  private View view7f09011d;

  private View view7f090121;

  private View view7f09011c;

  private View view7f09007d;

  /**
   * Passing target as both arguments makes the controls object its own lookup root, so it must
   * itself be a View containing all the ids below.
   */
  public FullVideoViewControls_ViewBinding(FullVideoViewControls target) {
    this(target, target);
  }

  public FullVideoViewControls_ViewBinding(final FullVideoViewControls target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source; the description string names the field and method
    // in that error. castView then fails if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.full_video_view_play_pause, "field 'mPlayButton' and method 'buttonListners'");
    target.mPlayButton = Utils.castView(view, R.id.full_video_view_play_pause, "field 'mPlayButton'", ImageButton.class);
    view7f09011f = view;
    // Every button shares buttonListners, which must tell buttons apart by clickedView. The
    // debouncing listener ignores a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_view_replay, "field 'mReplayButton' and method 'buttonListners'");
    target.mReplayButton = Utils.castView(view, R.id.full_video_view_replay, "field 'mReplayButton'", ImageButton.class);
    view7f090120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_view_back_10secs, "field 'mRewind10SecButton' and method 'buttonListners'");
    target.mRewind10SecButton = Utils.castView(view, R.id.full_video_view_back_10secs, "field 'mRewind10SecButton'", ImageButton.class);
    view7f09011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_view_ff_10_secs, "field 'mForward10SecButton' and method 'buttonListners'");
    target.mForward10SecButton = Utils.castView(view, R.id.full_video_view_ff_10_secs, "field 'mForward10SecButton'", ImageButton.class);
    view7f09011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_view_ff, "field 'mFastForwardButton' and method 'buttonListners'");
    target.mFastForwardButton = Utils.castView(view, R.id.full_video_view_ff, "field 'mFastForwardButton'", ImageButton.class);
    view7f09011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    // The time label gets no listener, so no view field is kept for it and unbind only clears the
    // target field.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.full_video_view_time, "field 'mTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_video_view_settings, "field 'mSettings' and method 'buttonListners'");
    target.mSettings = Utils.castView(view, R.id.full_video_view_settings, "field 'mSettings'", ImageButton.class);
    view7f090121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.full_video_view_evo_log, "field 'mLog' and method 'buttonListners'");
    target.mLog = Utils.castView(view, R.id.full_video_view_evo_log, "field 'mLog'", ImageButton.class);
    view7f09011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_mode, "field 'mPtzMode' and method 'buttonListners'");
    target.mPtzMode = Utils.castView(view, R.id.btn_ptz_mode, "field 'mPtzMode'", ImageButton.class);
    view7f09007d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buttonListners(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FullVideoViewControls target = this.target;
    // A binding is single-use: once target is null, any further unbind is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields drops its references to the view tree, so stale views are
    // not touched after unbinding.
    target.mPlayButton = null;
    target.mReplayButton = null;
    target.mRewind10SecButton = null;
    target.mForward10SecButton = null;
    target.mFastForwardButton = null;
    target.mTime = null;
    target.mSettings = null;
    target.mLog = null;
    target.mPtzMode = null;

    // Each anonymous listener captures target, so clearing it here breaks the view-to-target
    // reference as well as stopping further clicks.
    view7f09011f.setOnClickListener(null);
    view7f09011f = null;
    view7f090120.setOnClickListener(null);
    view7f090120 = null;
    view7f09011b.setOnClickListener(null);
    view7f09011b = null;
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
    view7f09011d.setOnClickListener(null);
    view7f09011d = null;
    view7f090121.setOnClickListener(null);
    view7f090121 = null;
    view7f09011c.setOnClickListener(null);
    view7f09011c = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
  }
}
