/*
 * Draws focus gestures over a video image and reports them to a Listener: a short tap marks a
 * point, a drag draws a rectangle, and a long press switches to a drag circle with a direction
 * line, but only when movement support is CONTINUOUS. onTouchEvent hands every event to
 * handleTouch, which picks a GestureMode, posts delayed runnables on a shared Handler to promote a
 * long press or confirm a box, and calls the listener. The owner reports the result through the
 * success and fail methods, which set colors and start or cancel animators. The animators write
 * alpha, radius and color fields that onDraw reads, and onDraw paints only the figure for the
 * current mode. commonInit sets movement support to NONE, so touches are ignored until
 * setMovementSupportType gives another value.
 */
package com.obtetra.helios.android.ui.viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.obtetra.helios.android.R;
import com.obtetra.helios.android.data.model.Camera;

public class PTZManualControlView extends AppCompatImageView {

    /**
     * Coordinates passed to these callbacks come straight from MotionEvent.getX/getY plus a zero
     * offset, so they are in this view's pixel space.
     */
    public interface Listener {
        void onTapToFocus(PointF coordinateInPixel);
        void onROIFocus(RectF roiRectInDIPs);

        /**
         * Called again on every move event while in DRAG_TO_FOCUS mode. The points passed are the
         * view's own PointF fields, which later move events keep changing.
         */
        void onDragToFocusBegin(PointF isometricCircleCenterInDIPs, PointF isometricCircleDestinationInDIPs);
        void onDragToFocusEnd();
    }

    /**
     * Each ACTION_DOWN resets the mode to TAP_TO_FOCUS. The first move step past the tolerance
     * switches to DRAW_TO_FOCUS, and only the long-press runnable switches to DRAG_TO_FOCUS.
     */
    public enum GestureMode {
        TAP_TO_FOCUS,
        DRAW_TO_FOCUS,
        DRAG_TO_FOCUS
    }

    /**
     * Shared by both runnables. They are posted from handleTouch and removed on up, on cancel and
     * on large moves.
     */
    final Handler handler = new Handler();
    /**
     * Posted on ACTION_DOWN with a 1000 ms delay and removed by any move step larger than the
     * tolerance. When it fires, the mode is still TAP_TO_FOCUS.
     */
    Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMovementSupportType == Camera.MovementSupportType.CONTINUOUS) {
                mGestureMode = GestureMode.DRAG_TO_FOCUS;
            }
            // The view is redrawn even when the mode did not change, for example when support is
            // not CONTINUOUS.
            invalidate();
        }
    };

    /**
     * Re-posted after every large move step, so it fires 500 ms after the last one and confirms
     * the box. RectF.intersect also shrinks mVideoContentRect to the overlap, but handleTouch
     * rebuilds that rect on each event.
     */
    Runnable mContinuousMovementRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoContentRect.intersect(mBoxRect)) {
                isROIConfirmed = true;
                mBoxAlpha = 255;
                invalidate();
            }
        }
    };

    private static final float FOCUS_VIEW_STROKE_WIDTH = 7.0f;
    /**
     * The total distance from the down point allowed for a tap on release, checked on each axis.
     */
    private static final float FOCUS_CLICK_THRESHOLD = 20.0f;
    private static final int FOCUS_CIRCLE_BLINK_DURATION = 200;
    private static final int FOCUS_CIRCLE_ANIMATION_DURATION = 400;
    private static final int FOCUS_CIRCLE_FADE_OUT_DURATION = 1000;
    /**
     * The largest per-event step, compared with the previous event rather than the start, that
     * still counts as holding still.
     */
    private static final int FOCUS_TAP_MOVEMENT_TOLERANCE = 15;
    private static final int FOCUS_LONG_TAP_THRESHOLD = 1000;
    private static final int FOCUS_BOX_DRAG_CONFIRM_THRESHOLD = 500;
    /**
     * These are color resource ids, not color values. They are resolved through
     * getResources().getColor before use.
     */
    private static final int FOCUS_CIRCLE_COLOR_DEFAULT = R.color.ptz_focus_white;
    private static final int FOCUS_CIRCLE_COLOR_RESULT_SUCCESS = R.color.ptz_focus_green;
    private static final int FOCUS_CIRCLE_COLOR_RESULT_FAIL = R.color.ptz_focus_red;
    /**
     * Radii are in pixels. The tap circle shrinks from 40 to 30 during the result animation.
     */
    private static final int FOCUS_CIRCLE_RADIUS_DEFAULT = 40;
    private static final int FOCUS_CIRCLE_RADIUS_RESULT = 30;

    private static final int DRAG_CRICLE_RADIUS_DEFAULT = 180;

    /**
     * When null, no tap circle is drawn. It is cleared on each down and on drag end, and set only
     * by handleTapToFocus.
     */
    private PointF mCircleTapCoordinate;
    private @ColorInt int mCircleTapColor;
    /**
     * Chosen by tapToFocusSuccess or tapToFocusFail before the blink is cancelled. It is copied
     * into mCircleTapColor when the radius animation ends.
     */
    private @ColorInt int mCircleTapResultColor;
    private float mCircleTapRadius;
    private int mCircleTapAlpha;
    private Paint mCircleTapPaint;

    private @ColorInt int mBoxColor;
    private Paint mBoxPaint;
    /**
     * Always kept normalized, so left is not greater than right and top is not greater than
     * bottom, whichever way the finger moves.
     */
    private RectF mBoxRect;
    private int mBoxAlpha;

    private PointF mCircleDragCenter;
    private PointF mCircleDragDestination;
    private @ColorInt int mCircleDragColor;
    private int mCircleDragAlpha;
    private float mCircleDragRadius;
    private Paint mCircleDragPaint;
    private int mDirectionPointerAlpha;

    private Paint mDirectionPointerPaint;

    private PointF mStartingPoint;
    private PointF mPreviousPoint;
    /**
     * Recomputed on every touch event as the view's bounds in local coordinates.
     */
    private RectF mVideoContentRect;

    private ValueAnimator mTapToFocusProcessingAnimator;
    private AnimatorSet mTapToFocusResultAnimator;
    private ValueAnimator mROIToFocusResultAnimator;
    private ValueAnimator mDragToFocusProcessingAnimator;

    private Listener mListener;

    private GestureMode mGestureMode;
    private Camera.MovementSupportType mMovementSupportType;
    /**
     * Set only by mContinuousMovementRunnable. ACTION_UP reports the box to the listener only when
     * it is true.
     */
    private boolean isROIConfirmed = false;

    /**
     * Each constructor calls commonInit, which handleTouch and onDraw depend on for their Paint,
     * rect and point objects.
     */
    public PTZManualControlView(Context context) {
        super(context);
        commonInit();
    }

    public PTZManualControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public PTZManualControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setMovementSupportType(Camera.MovementSupportType movementSupportType) {
        mMovementSupportType = movementSupportType;
    }

    /**
     * The color must be set before cancel. Cancelling the running blink fires its
     * onAnimationCancel, which starts the result set. If the blink was never started, cancel
     * notifies no listener and no result is shown.
     */
    public void tapToFocusSuccess() {
        mCircleTapResultColor = getResources().getColor(R.color.ptz_focus_green);
        mTapToFocusProcessingAnimator.cancel();
    }

    public void tapToFocusFail() {
        mCircleTapResultColor = getResources().getColor(R.color.ptz_focus_red);
        mTapToFocusProcessingAnimator.cancel();
    }

    /**
     * Fades the box from 255 to 0 over 1000 ms in the chosen color. The end listener then restores
     * the color to white.
     */
    public void roiToFocusSuccess() {
        mBoxColor = getResources().getColor(R.color.ptz_focus_green);
        mROIToFocusResultAnimator.start();
    }

    public void roiToFocusFail() {
        mBoxColor = getResources().getColor(R.color.ptz_focus_red);
        mROIToFocusResultAnimator.start();
    }

    /**
     * These only recolor. The change becomes visible at the next redraw, which the running pulse
     * animator triggers on each update.
     */
    public void dragToFocusSuccess() {
        mCircleDragColor = getResources().getColor(R.color.ptz_focus_green);
    }

    public void dragToFocusFail() {
        mCircleDragColor = getResources().getColor(R.color.ptz_focus_red);
    }

    public void handleTouch(MotionEvent event) {
        // With NONE, the method returns before any state is reset, so nothing is drawn or
        // reported.
        if (Camera.MovementSupportType.NONE == mMovementSupportType) {
            return;
        }

        // Added to every coordinate sent to the listener. With (0,0), the reported values equal
        // the touch coordinates.
        PointF offsetForFullScreenWebRtc = new PointF(0, 0);

        // For example, a 1080x600 view gives (0,0,1080,600).
        mVideoContentRect = new RectF(0, 0, getRight() - getLeft(), getBottom() - getTop());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mGestureMode = GestureMode.TAP_TO_FOCUS;
                isROIConfirmed = false;
                mBoxRect.set(0, 0, 0, 0);
                // This starts the long-press timer. Only a large move step, up or cancel removes
                // it.
                handler.postDelayed(mLongPressRunnable, FOCUS_LONG_TAP_THRESHOLD);
                mStartingPoint.set(event.getX(), event.getY());
                mPreviousPoint.set(event.getX(), event.getY());
                mCircleTapCoordinate = null;
                mCircleDragCenter.set(event.getX(), event.getY());
                mCircleDragDestination.set(event.getX(), event.getY());
                mCircleDragColor = getResources().getColor(R.color.ptz_focus_white);
                mCircleDragAlpha = 255;
                mDirectionPointerAlpha = 255;
                break;

            case MotionEvent.ACTION_MOVE:
                // Stillness compares each event with the previous one. For example, ten steps of
                // 10 px stay "still" even after 100 px in total.
                boolean isTouchStill_x = Math.abs(event.getX() - mPreviousPoint.x) < FOCUS_TAP_MOVEMENT_TOLERANCE;
                boolean isTouchStill_y = Math.abs(event.getY() - mPreviousPoint.y) < FOCUS_TAP_MOVEMENT_TOLERANCE;

                mPreviousPoint.set(event.getX(), event.getY());
                // A still step neither cancels the long press nor resets the confirm timer, so
                // pausing lets the 500 ms confirmation run out. In TAP_TO_FOCUS mode the box is
                // updated here, but onDraw does not show it in that mode.
                if (isTouchStill_x && isTouchStill_y) {
                    if (mGestureMode == GestureMode.DRAG_TO_FOCUS) {
                        mCircleDragDestination.set(event.getX(), event.getY());
                        handleDragToFocusBegin();
                    } else {
                        // close left, top, right, bottom points of rect
                        float left = mStartingPoint.x >= event.getX() ? event.getX() : mStartingPoint.x;
                        float right = mStartingPoint.x >= event.getX() ? mStartingPoint.x : event.getX();
                        float top = mStartingPoint.y >= event.getY() ? event.getY() : mStartingPoint.y;
                        float bottom = mStartingPoint.y >= event.getY() ? mStartingPoint.y : event.getY();

                        mBoxRect.set(left, top, right, bottom);

                        invalidate();
                    }
                } else {

                    // Any large step withdraws confirmation and restarts the 500 ms confirm timer.
                    // It also ends the chance of a long press for this gesture.
                    isROIConfirmed = false;
                    handler.removeCallbacks(mContinuousMovementRunnable);
                    handler.postDelayed(mContinuousMovementRunnable, FOCUS_BOX_DRAG_CONFIRM_THRESHOLD);
                    handler.removeCallbacks(mLongPressRunnable);

                    if (mGestureMode == GestureMode.DRAG_TO_FOCUS) {
                        mCircleDragDestination.set(event.getX(), event.getY());

                        handleDragToFocusBegin();
                    } else {
                        // Once set, DRAW_TO_FOCUS lasts until the next ACTION_DOWN, because no
                        // later move switches it back.
                        mGestureMode = GestureMode.DRAW_TO_FOCUS;
                        // close left, top, right, bottom points of rect
                        float left = mStartingPoint.x >= event.getX() ? event.getX() : mStartingPoint.x;
                        float right = mStartingPoint.x >= event.getX() ? mStartingPoint.x : event.getX();
                        float top = mStartingPoint.y >= event.getY() ? event.getY() : mStartingPoint.y;
                        float bottom = mStartingPoint.y >= event.getY() ? mStartingPoint.y : event.getY();

                        mBoxRect.set(left, top, right, bottom);

                        // The box is half transparent while it is unconfirmed. The confirm
                        // runnable or the release raises it to 255.
                        mBoxAlpha = 130;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // Both timers are removed first, so neither can change the mode or the
                // confirmation after the finger lifts.
                handler.removeCallbacks(mLongPressRunnable);
                handler.removeCallbacks(mContinuousMovementRunnable);
                switch (mGestureMode) {
                    case TAP_TO_FOCUS:
                        // Example: down at (500,300) and up at (515,310) give differences of 15
                        // and 10, both within 20, so this is a click. Slow drift in small steps
                        // can exceed 20 in total and then no tap is reported.
                        float xDiff = Math.abs(event.getX() - mStartingPoint.x);
                        float yDiff = Math.abs(event.getY() - mStartingPoint.y);

                        // can consider it as a click if movement <= FOCUS_CLICK_THRESHOLD
                        boolean isClick_x = FOCUS_CLICK_THRESHOLD >= xDiff;
                        boolean isClick_y = FOCUS_CLICK_THRESHOLD >= yDiff;
                        boolean isTouchInVideoContent = event.getY() >= mVideoContentRect.top && event.getY() <= mVideoContentRect.bottom
                            && event.getX() >= mVideoContentRect.left && event.getX() <= mVideoContentRect.right;

                        // Without a listener, the circle animation is also skipped.
                        if (isClick_x && isClick_y && isTouchInVideoContent && mListener != null) {
                            mListener.onTapToFocus(new PointF(event.getX() + offsetForFullScreenWebRtc.x, event.getY() + offsetForFullScreenWebRtc.y));
                            handleTapToFocus(event);
                        }
                        break;

                    case DRAG_TO_FOCUS:
                        handleDragToFocusEnd();
                        break;

                    case DRAW_TO_FOCUS:
                        // A box released within 500 ms of its last large move is hidden and not
                        // reported.
                        mCircleTapCoordinate = null;
                        if (isROIConfirmed) {
                            mBoxAlpha = 255;
                            invalidate();
                            handleROIFocus(new RectF(
                                    mBoxRect.left + offsetForFullScreenWebRtc.x,
                                    mBoxRect.top + offsetForFullScreenWebRtc.y,
                                    mBoxRect.right + offsetForFullScreenWebRtc.x,
                                    mBoxRect.bottom + offsetForFullScreenWebRtc.y
                            ));
                        } else {
                            mBoxAlpha = 0;
                            invalidate();
                        }
                        break;

                    default:
                        break;
                }
                break;

            // On cancel, a drag end is still reported, but no tap or ROI is reported.
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(mLongPressRunnable);
                handler.removeCallbacks(mContinuousMovementRunnable);
                if (mGestureMode == GestureMode.DRAG_TO_FOCUS) {
                    handleDragToFocusEnd();
                } else if (mGestureMode == GestureMode.DRAW_TO_FOCUS) {
                    mBoxAlpha = 0;
                    invalidate();
                }
                break;
        }
    }

    /**
     * All paints, rects and points are created here once. handleTouch and onDraw reuse them with
     * set() and never reallocate them.
     */
    private void commonInit() {
        mCircleTapPaint = new Paint();
        mCircleTapPaint.setStrokeWidth(FOCUS_VIEW_STROKE_WIDTH);
        mCircleTapPaint.setStyle(Paint.Style.STROKE);

        mBoxPaint = new Paint();
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(FOCUS_VIEW_STROKE_WIDTH);
        mBoxPaint.setColor(getResources().getColor(android.R.color.white));

        mCircleDragPaint = new Paint();
        mCircleDragPaint.setStrokeWidth(10.0f);
        mCircleDragPaint.setStyle(Paint.Style.STROKE);

        mVideoContentRect = new RectF();
        mBoxRect = new RectF();
        mCircleTapRadius = FOCUS_CIRCLE_RADIUS_DEFAULT;
        mCircleDragRadius = DRAG_CRICLE_RADIUS_DEFAULT;
        mCircleTapAlpha = 255;
        mCircleDragAlpha = 255;
        mDirectionPointerAlpha = 255;
        mStartingPoint = new PointF();
        mPreviousPoint = new PointF();
        mCircleDragCenter = new PointF();
        mCircleDragDestination = new PointF();
        mCircleTapColor = getResources().getColor(FOCUS_CIRCLE_COLOR_DEFAULT);
        mCircleTapResultColor = getResources().getColor(FOCUS_CIRCLE_COLOR_RESULT_SUCCESS);
        mCircleDragColor = getResources().getColor(FOCUS_CIRCLE_COLOR_DEFAULT);

        mDirectionPointerPaint = new Paint();
        mDirectionPointerPaint.setStyle(Paint.Style.STROKE);
        mDirectionPointerPaint.setStrokeWidth(10);

        mBoxColor = getResources().getColor(FOCUS_CIRCLE_COLOR_DEFAULT);

        mTapToFocusProcessingAnimator = configureTapToFocusProcessingAnimator();
        mTapToFocusResultAnimator = configureTapToFocusResultAnimatorSet();
        mROIToFocusResultAnimator = configureROIToFocusResultAnimator();
        mDragToFocusProcessingAnimator = configureDragToFocusResultAnimator();

        mGestureMode = GestureMode.TAP_TO_FOCUS;
        mMovementSupportType = Camera.MovementSupportType.NONE;
        isROIConfirmed = false;
    }

    /**
     * Pulses the drag circle's alpha between 255 and 125 every 300 ms, reversing forever until
     * handleDragToFocusEnd cancels it.
     */
    private ValueAnimator configureDragToFocusResultAnimator() {
        PropertyValuesHolder alphaValueHolder = PropertyValuesHolder.ofInt("alpha", 255, 125);
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(alphaValueHolder);
        animator.setDuration(300);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            mCircleDragAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        return animator;
    }

    /**
     * Plays once per roiToFocusSuccess or roiToFocusFail call.
     */
    private ValueAnimator configureROIToFocusResultAnimator() {
        PropertyValuesHolder alphaValueHolder = PropertyValuesHolder.ofInt("alpha", 255, 0);
        ValueAnimator animator = new ValueAnimator();

        animator.setValues(alphaValueHolder);
        animator.setDuration(FOCUS_CIRCLE_FADE_OUT_DURATION);
        animator.addUpdateListener(animation -> {
            mBoxAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBoxColor = getResources().getColor(android.R.color.white);
            }
        });

        return animator;
    }

    /**
     * Plays the radius shrink (400 ms, anticipate-overshoot) and the alpha fade from 255 to 0
     * (1000 ms) together. The result color replaces white when the radius animation ends at 400
     * ms, so it shows only during the last 600 ms of the fade.
     */
    private AnimatorSet configureTapToFocusResultAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();

        PropertyValuesHolder radiusValueHolder = PropertyValuesHolder.ofInt("radius", FOCUS_CIRCLE_RADIUS_DEFAULT, FOCUS_CIRCLE_RADIUS_RESULT);
        ValueAnimator radiusAnimator = new ValueAnimator();
        radiusAnimator.setValues(radiusValueHolder);
        radiusAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        radiusAnimator.setDuration(FOCUS_CIRCLE_ANIMATION_DURATION);
        radiusAnimator.addUpdateListener(animation -> {
            // The holder is ofInt, so the animated value is an Integer even though the radius
            // field is a float.
            mCircleTapRadius = (int) animation.getAnimatedValue();
            invalidate();
        });
        radiusAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                mCircleTapColor = mCircleTapResultColor;
            }
        });

        PropertyValuesHolder alphaValueHolder = PropertyValuesHolder.ofInt("alpha", 255, 0);
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(alphaValueHolder);
        animator.setDuration(FOCUS_CIRCLE_FADE_OUT_DURATION);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            mCircleTapAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });

        animatorSet.playTogether(radiusAnimator, animator);

        return animatorSet;
    }

    /**
     * Blinks the tap circle's alpha from 255 to 0 and back every 200 ms until the result arrives.
     * Cancelling it hands over to the result set.
     */
    private ValueAnimator configureTapToFocusProcessingAnimator() {
        PropertyValuesHolder alphaValueHolder = PropertyValuesHolder.ofInt("alpha", 255, 0);
        ValueAnimator animator = new ValueAnimator();
        animator.setValues(alphaValueHolder);
        animator.setDuration(FOCUS_CIRCLE_BLINK_DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            mCircleTapAlpha = (int) animation.getAnimatedValue();
            invalidate();
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                mCircleTapColor = getResources().getColor(FOCUS_CIRCLE_COLOR_DEFAULT);
                mCircleTapRadius = FOCUS_CIRCLE_RADIUS_DEFAULT;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mTapToFocusResultAnimator.start();
            }
        });

        return animator;
    }

    /**
     * Only delegates. The content rect is derived from the view bounds inside handleTouch instead.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (mGestureMode) {
            case TAP_TO_FOCUS:
                if (mCircleTapCoordinate != null) {
                    mCircleTapPaint.setColor(mCircleTapColor);
                    mCircleTapPaint.setAlpha(mCircleTapAlpha);
                    mCircleTapPaint.setStrokeWidth(FOCUS_VIEW_STROKE_WIDTH);
                    canvas.drawCircle(mCircleTapCoordinate.x, mCircleTapCoordinate.y, mCircleTapRadius, mCircleTapPaint);
                }
                break;
            case DRAG_TO_FOCUS:
                mCircleDragPaint.setColor(mCircleDragColor);
                mCircleDragPaint.setAlpha(mCircleDragAlpha);
                mDirectionPointerPaint.setColor(mCircleDragColor);
                mDirectionPointerPaint.setAlpha(mDirectionPointerAlpha);
                canvas.drawCircle(mCircleDragCenter.x, mCircleDragCenter.y, mCircleDragRadius, mCircleDragPaint);
                canvas.drawLine(mCircleDragCenter.x, mCircleDragCenter.y, mCircleDragDestination.x ,mCircleDragDestination.y, mDirectionPointerPaint);
                break;
            case DRAW_TO_FOCUS:
                mBoxPaint.setColor(mBoxColor);
                mBoxPaint.setAlpha(mBoxAlpha);
                canvas.drawRect(mBoxRect, mBoxPaint);
                break;
            default:
                break;
        }
    }

    /**
     * This repeats the bounds check made by the caller. A running blink is ended with end(), not
     * cancel(), so restarting does not trigger the previous tap's result animation.
     */
    private void handleTapToFocus(MotionEvent event) {
        if (event.getY() >= mVideoContentRect.top && event.getY() <= mVideoContentRect.bottom
                && event.getX() >= mVideoContentRect.left && event.getX() <= mVideoContentRect.right) {
            mCircleTapCoordinate = new PointF(event.getX(), event.getY());

            if (mTapToFocusProcessingAnimator.isRunning() || mTapToFocusProcessingAnimator.isStarted()) {
                mTapToFocusProcessingAnimator.end();
            }
            mTapToFocusProcessingAnimator.start();
        }
    }

    /**
     * The isRunning check keeps repeated move events from restarting the pulse. The listener,
     * however, is notified on every call.
     */
    private void handleDragToFocusBegin() {
        if (!mDragToFocusProcessingAnimator.isRunning()) {
            mDragToFocusProcessingAnimator.start();
        }

        if (mListener != null) {
            mListener.onDragToFocusBegin(mCircleDragCenter, mCircleDragDestination);
        }
    }

    /**
     * The alphas are zeroed after the cancel, so no later pulse update can overwrite them. The
     * figure then disappears even though the mode stays DRAG_TO_FOCUS until the next down.
     */
    private void handleDragToFocusEnd() {
        mCircleTapCoordinate = null;
        mDragToFocusProcessingAnimator.cancel();
        mCircleDragAlpha = 0;
        mDirectionPointerAlpha = 0;
        invalidate();

        if (mListener != null) {
            mListener.onDragToFocusEnd();
        }
    }

    /**
     * The rectangle is already shifted by the caller's zero offset. It is dropped when no listener
     * is set.
     */
    private void handleROIFocus(RectF roi) {
        if (mListener != null) {
            mListener.onROIFocus(roi);
        }
    }
}
