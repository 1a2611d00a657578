/*
 * Shows alerts in a banner that slides down into view, pulses its text and icon, then slides back
 * up after a timeout. NotificationBannerManager feeds it one AlertNotification at a time through
 * pushNotificationToScreen, and if the banner is already down the new text replaces the old and
 * pulses again. All timers run on one Handler: a 2000 ms hold after each pulse, then a 3000 ms
 * wait before easing out when the queue is empty. Two flags track state: mIsCurrentDisplayBanner
 * covers the whole busy span from show request to slide-out end, while mIsShown covers only the
 * time from ease-in end to the start of a slide-out.
 */
package com.obtetra.helios.android.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.AlertNotification;
import com.obtetra.helios.android.data.model.ParcelableStack;
import com.obtetra.helios.android.ui.viewer.ViewerActivity;
import com.obtetra.helios.android.ui.viewer.ViewerPresenter;

/**
 * Acts as its own gesture listener, so a tap opens the alert and a fling dismisses the banner.
 */
public class NotificationBanner extends RelativeLayout implements GestureDetector.OnGestureListener {

    private static final int k_bannerAnimationDuration_easeIn = 300;
    private static final int k_bannerAnimationDuration_easeOut = 300;
    private static final int k_bannerAnimationDuration_dismiss = 200;

    /**
     * Start delay used by the dismiss animator only when resetNotificationBanner asks for an
     * animated dismiss.
     */
    private static final int k_bannerAnimationDuration_easeOut_start_delay = 300;
    /**
     * Delay before the ease-in slide begins, applied on every show request.
     */
    private static final int k_bannerSlideUpDelay = 1500;
    /**
     * How long the banner stays down after the last alert's hold before it eases out.
     */
    private static final int k_bannerPresentTime = 3000;
    private static final int k_notificationTextPresentTime = 2000;
    /**
     * onFling compares horizontal velocity in pixels per second with this value and vertical
     * travel in pixels with k_maxSwipeDistance.
     */
    private static final int k_swipeThresholdVelocity = 35;
    private static final int k_maxSwipeDistance = 35;

    private GestureDetector mGestureDetector;
    private TextView mTextView;
    private ImageButton mCancelButton;
    private ImageView mIcon;
    /**
     * True from the moment ease-in is requested until a slide-out finishes, and returned by
     * isShown so the manager knows the banner is busy.
     */
    private boolean mIsCurrentDisplayBanner;
    /**
     * True only while the banner is fully down and takes new text directly: it is set when ease-in
     * ends and cleared as soon as a slide-out starts, and the pending timers do nothing once it is
     * false.
     */
    private boolean mIsShown;
    private Context mContext;
    /**
     * Created in commonInit on the constructing thread's looper; pushed alerts and all timers run
     * on it, and removeCallbacks empties it wholesale.
     */
    private Handler mHandler;
    private AlertNotification mAlertNotification;
    private ObjectAnimator mEaseInAnimator;
    private ObjectAnimator mEaseOutAnimator;
    private ObjectAnimator mDismissAnimator;
    private AnimatorSet mTextAnimatorSet;
    /**
     * Extra downward travel read from the view's first styled attribute, or 30 px when that
     * attribute is absent.
     */
    private float mDestinationY;

    /**
     * Tension of the accelerate interpolator used for the fling and reset dismiss slide.
     */
    private static final float k_bannerAnimationInterpolatorValue = 1.7f;
    /**
     * Lowest alpha reached by the text and icon pulse.
     */
    private static final float k_bannerTextAnimateAlpha = 0.4f;
    private float mCornerRadius;

    public NotificationBanner(Context context, AttributeSet attrs){
        super(context, attrs);
        commonInit(context, attrs);
    }

    /**
     * Posting to the handler keeps state changes on its thread even when the manager calls from
     * elsewhere. During the 1500 ms ease-in delay mIsShown is still false, so a second push
     * restarts the ease-in with the newer alert.
     */
    public void pushNotificationToScreen(final AlertNotification alertNotification) {
        mHandler.post(()-> {
            mAlertNotification = alertNotification;

            if(!mIsShown) {
                showNotificationBanner();
            } else {
                startDisplayingNotification();
            }
        });
    }

    /**
     * Dismisses with the 300 ms start delay, and only when the banner is fully down; a banner
     * still easing in is left alone.
     */
    public void resetNotificationBanner() {
        if(mIsShown) {
            dismissNotificationBanner(true);
        }
    }

    /**
     * Overrides View.isShown to report the busy flag instead of visibility, so the manager does
     * not dispatch while the banner is sliding in or out.
     */
    @Override
    public boolean isShown() {
        return mIsCurrentDisplayBanner;
    }

    /**
     * Opens ViewerActivity for the current alert with a one-entry mode stack holding REVIEW_CLIP;
     * nothing happens before the first alert has arrived.
     */
    private void showAlarmDetail() {
        if(mAlertNotification != null) {
            ParcelableStack<ViewerPresenter.ViewerMode> viewerModeStack = new ParcelableStack<>();
            viewerModeStack.push(ViewerPresenter.ViewerMode.REVIEW_CLIP);
            final Intent i = new Intent(mContext, ViewerActivity.class);
            i.putExtra("EXTRA_ALARM_ID", mAlertNotification.getAlertId());
            i.putExtra("EXTRA_VIEWER_MODE", (Parcelable) viewerModeStack);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(i);
        }
    }

    /**
     * Requires an attribute set: without one it returns before inflating the layout or creating
     * the handler and animators that the other methods use.
     */
    private void commonInit(Context context, AttributeSet attrs) {
        //Check if attributes are found, if not return
        if (attrs == null) return;

        TypedArray a = null;

        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.NotificationBanner);
            // Index 0 is the first attribute of the NotificationBanner styleable, and the default
            // of 30 is in pixels.
            this.mDestinationY = a.getDimension(0, 30);
        }
        finally {
            //Recycle TypedArray
            if (a != null) a.recycle();
        }

        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout as children of this view, which is why the findViewById calls below
        // are made on this view.
        inflater.inflate(R.layout.notification_banner, this, true);

        mGestureDetector = new GestureDetector(mContext, this);

        //Bind UI Components
        mTextView = (TextView)this.findViewById(R.id.textView1);
        mCancelButton = (ImageButton)this.findViewById(R.id.button1);
        mIcon = (ImageView)this.findViewById(R.id.imageView1);

        mIsCurrentDisplayBanner = false;
        mIsShown = false;

        mHandler = new Handler();
        mCancelButton.setOnClickListener(configureCancelButtonClickListener());

        // Reads mDestinationY, so it has to follow the attribute read above.
        configureAnimators();

        mCornerRadius = getResources().getDimension(R.dimen.notification_banner_corner_radius);
    }

    /**
     * The button stays disabled until the next text pulse starts, so a second tap before then does
     * nothing. Clearing the handler drops the pending hold and ease-out timers before the next
     * alert is shown or the banner slides up.
     */
    private OnClickListener configureCancelButtonClickListener() {
        return (v) -> {
            mCancelButton.setEnabled(false);
            removeCallbacks();

            if(!NotificationBannerManager.getInstance().isNotificationQueueEmpty()) {
                processNextNotification();
            } else {
                easeOutNotificationBanner();
            }
        };
    }

    /**
     * Each call restarts the pulse, and the pulse's end listener schedules the 2000 ms hold that
     * leads to the next alert or to the ease-out.
     */
    private void startDisplayingNotification() {
        String alertText = getResources().getString(R.string.alert_notification_banner_placeholder, mAlertNotification.getAlertName());
        mTextView.setText(alertText);
        mTextAnimatorSet.start();
    }

    /**
     * After the hold, the next queued alert replaces the text at once; with an empty queue the
     * banner waits 3000 ms and then eases out.
     */
    private void dismissCurrentDisplayNotification() {
        if(!NotificationBannerManager.getInstance().isNotificationQueueEmpty()) {
            processNextNotification();
        } else {
            mHandler.postDelayed(dismissBannerRunnable, k_bannerPresentTime);
        }
    }

    private void easeOutNotificationBanner() {
        mEaseOutAnimator.start();
    }

    /**
     * Both branches play the same accelerating slide back to 0, and animate only adds the 300 ms
     * start delay; the delay is set on every call because the animator keeps its last value.
     */
    private void dismissNotificationBanner(boolean animate) {
        if(animate) {
            mDismissAnimator.setStartDelay(k_bannerAnimationDuration_easeOut_start_delay);
            mDismissAnimator.start();
        } else {
            mDismissAnimator.setStartDelay(0);
            mDismissAnimator.start();
        }
    }

   /**
    * The busy flag is raised before the 1500 ms start delay, so the manager sees the banner as
    * occupied while it waits.
    */
   private void showNotificationBanner() {
        mIsCurrentDisplayBanner = true;
        mEaseInAnimator.start();
    }

    private void configureAnimators() {
        configureSlidingAnimators();
        configureContentAnimators();
    }

    private void configureContentAnimators() {
        // Text and icon fade from 1 to 0.4 and back: one repeat in reverse mode plays each fade
        // twice, about 600 ms at the default 300 ms duration.
        ObjectAnimator textAnimator = ObjectAnimator.ofFloat(mTextView, "alpha", 1f, k_bannerTextAnimateAlpha);

        textAnimator.setRepeatCount(1);
        textAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        ObjectAnimator iconAnimator = ObjectAnimator.ofFloat(mIcon, "alpha", 1f, k_bannerTextAnimateAlpha);

        iconAnimator.setRepeatCount(1);
        iconAnimator.setRepeatMode(ObjectAnimator.REVERSE);

        mTextAnimatorSet = new AnimatorSet();
        mTextAnimatorSet.playTogether(textAnimator, iconAnimator);

        mTextAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Re-enables the cancel button that a previous tap disabled.
                mCancelButton.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the hold timer on the shared handler, so removeCallbacks cancels it.
                mHandler.postDelayed(dismissCurrentDisplayNotificationRunnable, k_notificationTextPresentTime);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void configureSlidingAnimators() {
        configureEaseInAnimator();
        configureEaseOutAnimator();
        configureDismissAnimator();
    }

    /**
     * Both runnables check mIsShown, so a timer that still fires has no effect once a slide-out
     * has started.
     */
    private Runnable dismissCurrentDisplayNotificationRunnable = new Runnable() {
        @Override
        public void run() {
            if(mIsShown) {
                dismissCurrentDisplayNotification();
            }
        }
    };

    private Runnable dismissBannerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mIsShown) {
                easeOutNotificationBanner();
            }
        }
    };

    private void configureEaseInAnimator() {
        Resources resources = mContext.getResources();
        // The target offset is the banner height plus the animated_y dimension plus mDestinationY;
        // for example 64 + 16 + 30 px slides the view 110 px down from its layout position.
        // Ease-out and dismiss both return translationY to 0.
        mEaseInAnimator = ObjectAnimator.ofFloat(this, "translationY", resources.getDimension(R.dimen.notification_banner_height) + resources.getDimension(R.dimen.notification_banner_animated_y) + mDestinationY);
        mEaseInAnimator.setInterpolator(new DecelerateInterpolator());
        mEaseInAnimator.setDuration(k_bannerAnimationDuration_easeIn);
        // The start delay applies on each start, so every new show waits 1500 ms.
        mEaseInAnimator.setStartDelay(k_bannerSlideUpDelay);
        mEaseInAnimator.addListener(configureBannerEaseInAnimatorListener());
    }

    private Animator.AnimatorListener configureBannerEaseInAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Text is set when the slide actually starts, after the delay, so the most
                // recently pushed alert is the one that appears.
                String alertText = getResources().getString(R.string.alert_notification_banner_placeholder, mAlertNotification.getAlertName());
                mTextView.setText(alertText);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // From here on, later pushes replace the text directly instead of restarting the
                // slide.
                mIsShown = true;
                startDisplayingNotification();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    private void configureEaseOutAnimator() {
        mEaseOutAnimator = ObjectAnimator.ofFloat(NotificationBanner.this, "translationY", 0f);
        mEaseOutAnimator.setInterpolator(new DecelerateInterpolator());
        mEaseOutAnimator.setDuration(k_bannerAnimationDuration_easeOut);
        // Ease-out and dismiss share the same listener, so both clear the flags the same way.
        mEaseOutAnimator.addListener(configureBannerDismissAnimatorListener());
    }

    private void configureDismissAnimator() {
        mDismissAnimator = ObjectAnimator.ofFloat(NotificationBanner.this, "translationY", 0f);
        mDismissAnimator.setInterpolator(new AccelerateInterpolator(k_bannerAnimationInterpolatorValue));
        mDismissAnimator.setDuration(k_bannerAnimationDuration_dismiss);
        mDismissAnimator.addListener(configureBannerDismissAnimatorListener());
    }

    private Animator.AnimatorListener configureBannerDismissAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Clearing mIsShown and all handler callbacks first keeps hold and ease-out timers
                // from firing mid-slide.
                mIsShown = false;
                removeCallbacks();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTextView.setText("");
                // The busy flag drops only when the slide ends, so the manager treats the banner
                // as idle only once it is back up.
                mIsCurrentDisplayBanner = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
    }

    /**
     * The manager polls one alert and returns it through pushNotificationToScreen; because
     * mIsShown is still true, only the text changes.
     */
    private void processNextNotification() {
        NotificationBannerManager.getInstance().triggerAnimationDispatcher();
    }

    private void resetNotificationManager() {
        NotificationBannerManager.getInstance().clearNotificationQueue();
    }

    /**
     * A null token removes every pending runnable and message on this handler, including pushed
     * alerts not yet run.
     */
    private void removeCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Needs more than 35 px of vertical travel together with more than 35 px/s horizontal
            // speed, so 50 px down at 20 px/s sideways does not dismiss. A match also empties the
            // queue, dropping pending alerts, and the slide starts without delay.
            if (Math.abs(e1.getY() - e2.getY()) > k_maxSwipeDistance && Math.abs(velocityX) > k_swipeThresholdVelocity) {
                removeCallbacks();
                resetNotificationManager();
                dismissNotificationBanner(false);
                return false;
            }
        } catch (Exception e) {
            dismissNotificationBanner(false);
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        showAlarmDetail();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setOutlineProvider(new CustomOutline(w, h));
    }

    /**
     * Gives the view an outline that is a rounded rectangle covering its full size, using the
     * corner radius read in commonInit.
     */
    private class CustomOutline extends ViewOutlineProvider {

        int width;
        int height;

        CustomOutline(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(new Rect(0,0,width, height), mCornerRadius);
        }
    }
}
