/*
 * Builds the Viewer's action button bar: it inflates the layout, binds its buttons and sends each
 * tap to one optional Listener. Holding the microphone button starts a two-minute CountDownTimer
 * that drains a mirrored ProgressBar, fades in a two-bar level meter and reports the hold to the
 * listener. Release, touch cancel, timer expiry and endRecording all go through the same end path.
 * The meter is driven from outside through updateLevelMeter, and its margins depend on the bar
 * width computed in the first onMeasure. A shared siteSubscriptionExpired flag blocks several
 * enable calls and listener callbacks.
 */
package com.obtetra.helios.android.ui.viewer;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.util.DeviceUtil;
import com.obtetra.helios.android.util.audio.MarginAnimator;

/**
 * The action button bar shown in the Viewer, including the push-to-talk microphone button and
 * its level meter.
 */
public class ViewerUtilityView extends LinearLayout {

  @BindView(R.id.btn_mic) ImageButton mMicButton;
  @BindView(R.id.btn_mic_container) FrameLayout mMicButtonContainer;
  @BindView(R.id.btn_restart) ImageButton mRestartButton;
  @BindView(R.id.btn_restart_container) RelativeLayout mRestartButtonContainer;
  @BindView(R.id.btn_call_contact) ImageButton mCallContactButton;
  @BindView(R.id.btn_call_contact_container) RelativeLayout mCallContactButtonContainer;
  @BindView(R.id.btn_review) ImageButton mReviewButton;
  @BindView(R.id.btn_review_container) RelativeLayout mReviewButtonContainer;
  @BindView(R.id.btn_arm) ImageButton mArmButton;
  @BindView(R.id.btn_arm_container) RelativeLayout mArmButtonContainer;
  @BindView(R.id.btn_poe_reset) ImageButton mPoeResetButton;
  @BindView(R.id.btn_poe_reset_container) RelativeLayout mPoeResetButtonContainer;
  @BindView(R.id.btn_ptz_mode) ImageButton mPtzModeButton;
  @BindView(R.id.btn_ptz_mode_container) RelativeLayout mPtzModeButtonContainer;
  @BindView(R.id.btn_digital_out) ImageButton mDigitalOutButton;
  @BindView(R.id.btn_digital_out_container) RelativeLayout mDigitalOutButtonContainer;
  @BindView(R.id.btn_favorite) ImageButton mFavoriteButton;
  @BindView(R.id.btn_favorite_container) RelativeLayout mFavoriteButtonContainer;
  @BindView(R.id.view_mic_bar_container) View mBarContainer;
  @BindView(R.id.view_mic_bar_left) View mLeftBar;
  @BindView(R.id.view_mic_bar_right) View mRightBar;
  @BindView(R.id.progress_bar) ProgressBar mProgressBar;
  @BindView(R.id.filler_padding) View mFillerPadding;

  private static final int FADE_IN_DURATION_MS = 250;
  private static final long MIC_LEVEL_ANIMATION_DURATION = 20;
  /**
   * Caps one hold at 120000 ms and is also the ProgressBar maximum, so the bar's progress equals
   * the milliseconds left.
   */
  private static final int MAX_RECORDING_DURATION_MS = 120000;
  private static final int TIMER_UPDATE_INTERVAL_MS = 200;

  /**
   * Zero means the width has not been measured yet; onMeasure fills it once with half the usable
   * width.
   */
  protected float mMaximumBarWidth = 0;
  /**
   * At zero volume the bar margin is mMaximumBarWidth minus this value; at full volume it is 0.
   */
  protected float mDefaultMargin = 0;
  private float mHorizontalPadding = 0;
  private MarginAnimator mLeftMarginAnimator;
  private MarginAnimator mRightMarginAnimator;
  private ObjectAnimator mFadeInAnimation;
  /**
   * May stay null; every callback site checks it first.
   */
  private ViewerUtilityView.Listener mListener;
  private CountDownTimer mCountDownTimer;
  /**
   * Cast to Activity in the hold methods, so it must be an Activity whenever a listener is set and
   * the flag is clear.
   */
  private Context mContext;
  /**
   * True after siteSubscriptionExpired(false); the guarded enable methods then return without
   * changing anything.
   */
  private boolean siteSubscriptionExpired;


  public ViewerUtilityView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Without attributes nothing is inflated or bound, and no timer is made, so the bound fields,
    // timer and animators stay null and most public methods would fail.
    if (attrs == null) {
      return;
    }
    LayoutInflater.from(context).inflate(R.layout.viewer_action_button_bar, this, true);
    ButterKnife.bind(this);

    // Must exist before init, because init's button setup can reach the timer through the hold
    // methods.
    mCountDownTimer = configureCountDownTimer(MAX_RECORDING_DURATION_MS);
    init(context);
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  private CountDownTimer configureCountDownTimer(int totalDuration) {

    // Ticks every 200 ms, counting down from totalDuration.
    return new CountDownTimer(totalDuration, TIMER_UPDATE_INTERVAL_MS) {
      @Override
      public void onTick(long millisLeft) {
        mProgressBar.setProgress((int) millisLeft);
      }

      @Override
      public void onFinish() {
        mProgressBar.setProgress(0);
        // Ends the hold exactly as a release would, so the listener always hears an end after at
        // most two minutes.
        holdingOnMicButtonEnded();
      }
    };
  }

  private void startTimer() {
    mCountDownTimer.start();
  }

  private void stopTimer() {
    mCountDownTimer.cancel();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the first non-zero result is kept. If width minus padding is 0, the check runs again on
    // the next measure.
    boolean isMaxBarWidthConfigured = 0 != mMaximumBarWidth;
    if (!isMaxBarWidthConfigured) {
      // For a 1080 px spec and 40 px padding: (1080 - 80) / 2 = 500 per bar, after which
      // setDefaultBarMargin empties the meter.
      mMaximumBarWidth = (MeasureSpec.getSize(widthMeasureSpec) - 2 * mHorizontalPadding) / 2;
      setDefaultBarMargin();
    }
  }

  /**
   * Updated only on the rising path, so it holds the highest peak seen so far; a new value must
   * beat it to jump.
   */
  private float mPreviousPeakValue = 0;

  /**
   * Sets the new volume for the level meter.
   *
   * @param peakPowerValue is a normalized float, i.e, [0.0-1.0], representing the volume of
   *        recorded audio.
   * @return the new audio level meter margin.
   */
  public float updateLevelMeter(float peakPowerValue) {
    float newMargin = configureAnimatedMargin(peakPowerValue);

    // A rising peak sets both margins at once so the meter reacts with no lag; other values
    // animate toward the new margin.
    if (mPreviousPeakValue < peakPowerValue) {
      LayoutParams layoutLeft = (LayoutParams) mLeftBar.getLayoutParams();
      LayoutParams layoutRight = (LayoutParams) mRightBar.getLayoutParams();
      layoutLeft.leftMargin = (int) newMargin;
      mLeftBar.requestLayout();
      layoutRight.rightMargin = (int) newMargin;
      mRightBar.requestLayout();
      mPreviousPeakValue = peakPowerValue;
    }

    else {
      // The running animators are cancelled before new ones start, so only the latest target is
      // animated.
      mLeftMarginAnimator.cancel();
      mRightMarginAnimator.cancel();
      mLeftMarginAnimator.animateToMargin(newMargin);
      mRightMarginAnimator.animateToMargin(newMargin);
    }

    return newMargin;
  }

  public void endRecording() {
    // Runs the full end path, so the listener's end callback fires even if the hold already ended.
    holdingOnMicButtonEnded();
  }

  /**
   * Enable/Disable the microphone button.
   */
  public void enableMicButton(final boolean enable) {
    // While the flag is set, calls are ignored and the button keeps whatever state it had.
    if (siteSubscriptionExpired) {
      return;
    }
    mMicButton.setEnabled(enable);
  }

  public void showMicButton() {
    mMicButtonContainer.setVisibility(VISIBLE);
  }

  public void hideMicButton() {
    mMicButtonContainer.setVisibility(GONE);
  }

  public void enableArmButton(boolean enable) {
    if (siteSubscriptionExpired) {
      return;
    }
    // Enables the container as well as the button, and always clears the selection, so enabling
    // never leaves the button selected.
    mArmButtonContainer.setEnabled(enable);
    mArmButton.setEnabled(enable);
    setArmButtonSelected(false);
  }

  public void showArmButton(boolean shouldShow) {
    mArmButtonContainer.setVisibility(shouldShow ? VISIBLE : GONE);
  }

  public boolean isArmButtonSelected() {
    // The null check lets this be called after unbind without failing.
    return mArmButton != null && mArmButton.isSelected();
  }

  public void setArmButtonSelected(boolean selected) {
    mArmButton.setSelected(selected);
  }

  public void enableRestartButton(boolean enable) {
    if (siteSubscriptionExpired) {
      return;
    }
    mRestartButton.setEnabled(enable);
  }

  public void showRestartButton() {
    mRestartButtonContainer.setVisibility(VISIBLE);
  }

  public void hideRestartButton() {
    mRestartButtonContainer.setVisibility(GONE);
  }

  public boolean isFavoriteButtonSelected() {
    return mFavoriteButton.isSelected();
  }

  public void setFavoriteButtonSelected(boolean selected) {
    mFavoriteButton.setSelected(selected);
  }

  public void enableFavoriteButton(boolean enable) {
    mFavoriteButton.setEnabled(enable);
    // Selection follows the enable state, so enabling also marks the favourite as selected.
    mFavoriteButton.setSelected(enable);
  }

  public void showFavoriteButton() {
    mFavoriteButtonContainer.setVisibility(VISIBLE);
  }

  public void hideFavoriteButton() {
    mFavoriteButtonContainer.setVisibility(GONE);
  }

  public void setReviewButtonSelected(boolean selected) {
    mReviewButton.setSelected(selected);
  }

  public void enableReviewButton(boolean enable) {
    mReviewButton.setEnabled(enable);
  }

  public void showReviewButton() {
    mReviewButtonContainer.setVisibility(VISIBLE);
  }

  public void hideReviewButton() {
    mReviewButtonContainer.setVisibility(GONE);
  }

  public void showCallContactButton() {
    mCallContactButtonContainer.setVisibility(VISIBLE);
  }

  public void hideCallContactButton() {
    mCallContactButtonContainer.setVisibility(GONE);
  }

  public void enableCallContactButton(boolean enable) {
    mCallContactButtonContainer.setEnabled(enable);
    mCallContactButton.setEnabled(enable);
  }

  /**
   * The argument is inverted: false means the subscription is over. True clears the flag but
   * re-enables no button.
   */
  public void siteSubscriptionExpired(boolean shouldShow) {
    if (!(shouldShow)) {
      // These disables must run before the flag is set, because the same methods return early once
      // it is true.
      enableMicButton(false);
      enableRestartButton(false);
      enableArmButton(false);
      enableDigitalOutButton(false);
    }

    siteSubscriptionExpired = !(shouldShow);
  }

  public void showPtzModeButton(boolean shouldShow) {
    mPtzModeButtonContainer.setVisibility(shouldShow ? VISIBLE : GONE);
  }

  public void enablePtzModeButton(boolean enable) {
    if (siteSubscriptionExpired) {
      return;
    }
    mPtzModeButton.setEnabled(enable);
  }

  public void showPoeResetButton(boolean shouldShow) {
    mPoeResetButtonContainer.setVisibility(shouldShow ? VISIBLE : GONE);
  }

  public void enablePoeResetButton(boolean enable) {
    if (siteSubscriptionExpired) {
      return;
    }
    mPoeResetButton.setEnabled(enable);
  }

  public void showDigitalOutButton(boolean shouldShow) {
    mDigitalOutButtonContainer.setVisibility(shouldShow ? VISIBLE : GONE);
  }

  public void enableDigitalOutButton(boolean enable) {
    if (siteSubscriptionExpired) {
      return;
    }
    mDigitalOutButton.setEnabled(enable);
  }

  public void showFillerPadding() {
    mFillerPadding.setVisibility(VISIBLE);
  }

  public void hideFillerPadding() {
    mFillerPadding.setVisibility(GONE);
  }

  /**
   * Sets both margins to the full bar width, which pushes the meter to its empty state.
   */
  private void setDefaultBarMargin() {
    LayoutParams layoutLeft = (LayoutParams) mLeftBar.getLayoutParams();
    layoutLeft.leftMargin = (int) mMaximumBarWidth;
    mLeftBar.requestLayout();
    LayoutParams layoutRight = (LayoutParams) mRightBar.getLayoutParams();
    layoutRight.rightMargin = (int) mMaximumBarWidth;
    mRightBar.requestLayout();
  }

  private void init(Context context) {
    // The listeners read mListener and the flag only when tapped, so it does not matter that
    // neither is set yet.
    initMicButton();
    initCallContactButton();
    initReviewButton();
    initArmButton();
    initRestartButton();
    initFavoriteButton();
    initMarginAnimator();
    initAnimations();
    initLevelMeter();
    initDigitalOutButton();
    initPoeResetButton();
    initPtzModeButton();
    initProgressView(mProgressBar);

    this.mContext = context;
    // Read after the buttons are set up. It is used only in onMeasure, which runs later.
    mHorizontalPadding = context.getResources().getDimension(R.dimen.view_mic_horizontal_padding);
    mDefaultMargin = context.getResources().getDimension(R.dimen.view_mic_horizontal_margin);
  }

  private void initAnimations() {
    // Fades the meter container's alpha from 0 to 1; hiding it skips this animator and sets alpha
    // directly.
    mFadeInAnimation = ObjectAnimator.ofFloat(mBarContainer, ALPHA, 0f, 1f);
    mFadeInAnimation.setInterpolator(new DecelerateInterpolator());
    mFadeInAnimation.setDuration(FADE_IN_DURATION_MS);
  }

  private void initMicButton() {
    // Handles raw touches so the hold lasts exactly from down to up or cancel; ACTION_MOVE and
    // other actions are ignored.
    mMicButton.setOnTouchListener((view, event) -> {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_CANCEL:
          view.setSelected(false);
          holdingOnMicButtonEnded();
          break;

        case MotionEvent.ACTION_DOWN:
          view.setSelected(true);
          holdingOnMicButtonBegin();
          break;

        case MotionEvent.ACTION_UP:
          view.setSelected(false);
          holdingOnMicButtonEnded();
          break;
      }

      // Consumes every event, so the mic button never gets an ordinary click.
      return true;
    });

    // The mic starts disabled and must be enabled from outside.
    enableMicButton(false);
  }

  private void initCallContactButton() {
    mCallContactButton.setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onCallContactButtonClicked();
      }
    });

    enableCallContactButton(true);
  }

  private void initPoeResetButton() {
    mPoeResetButton.setOnClickListener(v -> {
      // Also checks isEnabled, so a disabled button cannot reach the listener even if it receives
      // a click.
      if(!siteSubscriptionExpired && mListener != null && mPoeResetButton.isEnabled()) {
        mListener.onPoeResetButtonClicked();
      }
    });

    enablePoeResetButton(false);
  }

  private void initPtzModeButton() {
    mPtzModeButton.setOnClickListener(v -> {
      if(!siteSubscriptionExpired && mListener != null && mPtzModeButton.isEnabled()) {
        mListener.onPtzModeButtonClicked();
      }
    });

    enablePtzModeButton(false);
  }

  private void initDigitalOutButton() {
    mDigitalOutButton.setOnClickListener(v -> {
      if(!siteSubscriptionExpired && mListener != null && mDigitalOutButton.isEnabled()) {
        mListener.onDigitalOutButtonClicked();
      }
    });

    enableDigitalOutButton(false);
  }

  private void initReviewButton() {

    mReviewButton.setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onActionButtonClicked();
      }
    });

    enableReviewButton(true);
  }

  private void initArmButton() {

    mArmButton.setOnClickListener(v -> {
      if(!siteSubscriptionExpired && mListener != null) {
        mListener.onArmButtonClicked();
      }
    });

    // Goes through enableArmButton, which also clears the arm selection.
    enableArmButton(true);
  }

  private void initRestartButton() {

    mRestartButton.setOnClickListener(v -> {
      if(!siteSubscriptionExpired && mListener != null) {
        mListener.onRestartButtonClicked();
      }
    });

    enableRestartButton(true);
  }

  private void initFavoriteButton() {

    mFavoriteButton.setOnClickListener(v -> {
      if(!siteSubscriptionExpired && mListener != null) {
        mListener.onFavoriteButtonClicked();
      }});

    enableFavoriteButton(true);
  }

  private void initLevelMeter() {
    // Starts with the meter at alpha 0 so nothing shows before the first hold.
    setLevelMeterVisibility(false);
  }

  private void initMarginAnimator() {
    mLeftMarginAnimator =
        new MarginAnimator(mLeftBar, MarginAnimator.MarginAnimatorType.LEFT_MARGIN);
    mLeftMarginAnimator.setDuration(MIC_LEVEL_ANIMATION_DURATION);
    mRightMarginAnimator =
        new MarginAnimator(mRightBar, MarginAnimator.MarginAnimatorType.RIGHT_MARGIN);
    mRightMarginAnimator.setDuration(MIC_LEVEL_ANIMATION_DURATION);
  }

  private float configureAnimatedMargin(float peakPowerValue) {
    // Clamps the input to [0, 1]. For width 500, default margin 20 and peak 0.25: (500 - 20) *
    // 0.75 = 360. A peak of 1.5 clamps to 1 and gives 0.
    float normalizedMargin = Math.min(Math.max(peakPowerValue, 0), 1);
    return (mMaximumBarWidth - mDefaultMargin) * (1 - normalizedMargin);
  }

  private void initProgressView(ProgressBar progressBar) {
    progressBar.setMax(MAX_RECORDING_DURATION_MS);
    // Mirrors the bar horizontally, so the shrinking progress drains from the opposite side.
    progressBar.setRotationY(180);
  }

  private void holdingOnMicButtonBegin() {
    mProgressBar.setVisibility(VISIBLE);
    mMicButton.setSelected(true);
    // Each hold restarts the timer from the full two minutes.
    startTimer();
    setLevelMeterVisibility(true);

    if(!siteSubscriptionExpired && mListener != null) {
      // The orientation is locked only when the listener is told, and unlocked only on the
      // matching end path.
      DeviceUtil.lockActivityOrientation((Activity) mContext);
      mListener.holdingMicrophoneButtonBegan();
    }
  }

  private void holdingOnMicButtonEnded() {
    mProgressBar.setVisibility(INVISIBLE);
    mMicButton.setSelected(false);
    stopTimer();
    setLevelMeterVisibility(false);

    // Runs on every end, including a timer expiry followed by a release, so the listener may get
    // more than one end call.
    if(!siteSubscriptionExpired && mListener != null) {
      DeviceUtil.unlockActivityOrientation((Activity) mContext);
      mListener.holdingMicrophoneButtonEnded();
    }
  }

  private void setLevelMeterVisibility(boolean visibility) {
    if (visibility) {
      mFadeInAnimation.start();
    } else {
      mFadeInAnimation.cancel();
      // Hiding sets alpha straight to 0, so the meter disappears at once instead of fading out.
      mBarContainer.setAlpha(0f);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Just consume the event since we don't do anything with it
    return true;
  }

  /**
   * Receives every action from the bar. The click callbacks run on tap, and the two microphone
   * callbacks bracket a hold.
   */
  public interface Listener {

    /**
     * Called when the user has touched the talk button
     */
    void holdingMicrophoneButtonBegan();

    /**
     * Called when the user has stopped touching the talk button
     */
    void holdingMicrophoneButtonEnded();

    /**
     * Called when the user clicks the review button
     */
    void onActionButtonClicked();

    void onArmButtonClicked();

    void onCallContactButtonClicked();

    void onPoeResetButtonClicked();

    void onPtzModeButtonClicked();

    void onDigitalOutButtonClicked();

    void onRestartButtonClicked();

    void onFavoriteButtonClicked();
  }

}
