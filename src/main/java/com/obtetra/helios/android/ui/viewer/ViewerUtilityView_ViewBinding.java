/*
 * Binds each annotated view field of ViewerUtilityView to the view found by id in the inflated
 * layout, and clears those fields on unbind. The constructor does the lookups in one pass and
 * fails if any required view is missing or of the wrong type. unbind nulls every field and may be
 * called only once; a second call throws. ButterKnife.bind(this) in the view's constructor
 * resolves to this class.
 */
package com.obtetra.helios.android.ui.viewer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtetra.helios.android.R;

public class ViewerUtilityView_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which marks the binding as used.
   */
  private ViewerUtilityView target;

  public ViewerUtilityView_ViewBinding(ViewerUtilityView target) {
    // Uses the view itself as the root for the lookups, the form the view's own
    // ButterKnife.bind(this) call needs.
    this(target, target);
  }

  public ViewerUtilityView_ViewBinding(ViewerUtilityView target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type. The field name
    // is passed only for the error message.
    target.mMicButton = Utils.findRequiredViewAsType(source, R.id.btn_mic, "field 'mMicButton'", ImageButton.class);
    target.mMicButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_mic_container, "field 'mMicButtonContainer'", FrameLayout.class);
    target.mRestartButton = Utils.findRequiredViewAsType(source, R.id.btn_restart, "field 'mRestartButton'", ImageButton.class);
    target.mRestartButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_restart_container, "field 'mRestartButtonContainer'", RelativeLayout.class);
    target.mCallContactButton = Utils.findRequiredViewAsType(source, R.id.btn_call_contact, "field 'mCallContactButton'", ImageButton.class);
    target.mCallContactButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_call_contact_container, "field 'mCallContactButtonContainer'", RelativeLayout.class);
    target.mReviewButton = Utils.findRequiredViewAsType(source, R.id.btn_review, "field 'mReviewButton'", ImageButton.class);
    target.mReviewButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_review_container, "field 'mReviewButtonContainer'", RelativeLayout.class);
    target.mArmButton = Utils.findRequiredViewAsType(source, R.id.btn_arm, "field 'mArmButton'", ImageButton.class);
    target.mArmButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_arm_container, "field 'mArmButtonContainer'", RelativeLayout.class);
    target.mPoeResetButton = Utils.findRequiredViewAsType(source, R.id.btn_poe_reset, "field 'mPoeResetButton'", ImageButton.class);
    target.mPoeResetButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_poe_reset_container, "field 'mPoeResetButtonContainer'", RelativeLayout.class);
    target.mPtzModeButton = Utils.findRequiredViewAsType(source, R.id.btn_ptz_mode, "field 'mPtzModeButton'", ImageButton.class);
    target.mPtzModeButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_ptz_mode_container, "field 'mPtzModeButtonContainer'", RelativeLayout.class);
    target.mDigitalOutButton = Utils.findRequiredViewAsType(source, R.id.btn_digital_out, "field 'mDigitalOutButton'", ImageButton.class);
    target.mDigitalOutButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_digital_out_container, "field 'mDigitalOutButtonContainer'", RelativeLayout.class);
    target.mFavoriteButton = Utils.findRequiredViewAsType(source, R.id.btn_favorite, "field 'mFavoriteButton'", ImageButton.class);
    target.mFavoriteButtonContainer = Utils.findRequiredViewAsType(source, R.id.btn_favorite_container, "field 'mFavoriteButtonContainer'", RelativeLayout.class);
    // These three fields are plain Views, so they are looked up with no type check.
    target.mBarContainer = Utils.findRequiredView(source, R.id.view_mic_bar_container, "field 'mBarContainer'");
    target.mLeftBar = Utils.findRequiredView(source, R.id.view_mic_bar_left, "field 'mLeftBar'");
    target.mRightBar = Utils.findRequiredView(source, R.id.view_mic_bar_right, "field 'mRightBar'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mFillerPadding = Utils.findRequiredView(source, R.id.filler_padding, "field 'mFillerPadding'");
  }

  @Override
  public void unbind() {
    ViewerUtilityView target = this.target;
    // A second unbind reaches here with target already null and throws rather than acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, ViewerUtilityView methods that touch these fields will fail, except
    // isArmButtonSelected, which checks for null.
    target.mMicButton = null;
    target.mMicButtonContainer = null;
    target.mRestartButton = null;
    target.mRestartButtonContainer = null;
    target.mCallContactButton = null;
    target.mCallContactButtonContainer = null;
    target.mReviewButton = null;
    target.mReviewButtonContainer = null;
    target.mArmButton = null;
    target.mArmButtonContainer = null;
    target.mPoeResetButton = null;
    target.mPoeResetButtonContainer = null;
    target.mPtzModeButton = null;
    target.mPtzModeButtonContainer = null;
    target.mDigitalOutButton = null;
    target.mDigitalOutButtonContainer = null;
    target.mFavoriteButton = null;
    target.mFavoriteButtonContainer = null;
    target.mBarContainer = null;
    target.mLeftBar = null;
    target.mRightBar = null;
    target.mProgressBar = null;
    target.mFillerPadding = null;
  }
}
