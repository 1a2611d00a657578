/*
 * Binds a PtzUtilityView's PTZ controls to its fields and releases them again. The constructor
 * looks up each button and its RelativeLayout container by id in the source view and assigns them
 * to the target's fields, and unbind clears those same fields. Calls must run as construct, then
 * unbind once; a second unbind throws. The binding holds only a reference to the target, which it
 * drops on unbind.
 */
package com.obtetra.helios.android.ui.viewer;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class PtzUtilityView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private PtzUtilityView target;

  public PtzUtilityView_ViewBinding(PtzUtilityView target) {
    // PtzUtilityView is itself the view tree to search, so the target doubles as the source.
    this(target, target);
  }

  public PtzUtilityView_ViewBinding(PtzUtilityView target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent from the source or
    // the view is not of the given class, and the quoted text names the field in that error. The
    // layout must therefore contain every id listed here, and the target's fields must not be
    // private.
    target.mPtzCloseButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_close, "field 'mPtzCloseButton'", ImageButton.class);
    target.mPtzGotoHomeButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_goto_home, "field 'mPtzGotoHomeButton'", ImageButton.class);
    target.mPtzGotoHomeButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_goto_home_container, "field 'mPtzGotoHomeButtonContainer'", RelativeLayout.class);
    target.mPtzTourButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_tour, "field 'mPtzTourButton'", ImageButton.class);
    target.mPtzTourButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_tour_container, "field 'mPtzTourButtonContainer'", RelativeLayout.class);
    target.mPtzZoomOutButton = Utils.findRequiredViewAsType(source, R.id.btn_camera_zoom_out, "field 'mPtzZoomOutButton'", ImageButton.class);
    target.mPtzZoomOutButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_camera_zoom_out_container, "field 'mPtzZoomOutButtonContainer'", RelativeLayout.class);
    target.mPtzPresetButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_preset, "field 'mPtzPresetButton'", ImageButton.class);
    target.mPtzPresetButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_preset_container, "field 'mPtzPresetButtonContainer'", RelativeLayout.class);
    target.mPtzZoom1xButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_zoom_1x, "field 'mPtzZoom1xButton'", ImageButton.class);
    target.mPtzZoom1xButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_zoom_1x_container, "field 'mPtzZoom1xButtonContainer'", RelativeLayout.class);
    target.mPtzFocusButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_focus, "field 'mPtzFocusButton'", ImageButton.class);
    target.mPtzFocusButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_focus_container, "field 'mPtzFocusButtonContainer'", RelativeLayout.class);
    target.mPtzZoomInButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_zoom_in, "field 'mPtzZoomInButton'", ImageButton.class);
    target.mPtzZoomInButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_zoom_in_container, "field 'mPtzZoomInButtonContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PtzUtilityView target = this.target;
    // Reading and then clearing the field before touching the views makes any later unbind call
    // stop at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the target's views be released; all fifteen fields set in
    // the constructor are cleared here, so a field added above needs a matching line below.
    target.mPtzCloseButton = null;
    target.mPtzGotoHomeButton = null;
    target.mPtzGotoHomeButtonContainer = null;
    target.mPtzTourButton = null;
    target.mPtzTourButtonContainer = null;
    target.mPtzZoomOutButton = null;
    target.mPtzZoomOutButtonContainer = null;
    target.mPtzPresetButton = null;
    target.mPtzPresetButtonContainer = null;
    target.mPtzZoom1xButton = null;
    target.mPtzZoom1xButtonContainer = null;
    target.mPtzFocusButton = null;
    target.mPtzFocusButtonContainer = null;
    target.mPtzZoomInButton = null;
    target.mPtzZoomInButtonContainer = null;
  }
}
