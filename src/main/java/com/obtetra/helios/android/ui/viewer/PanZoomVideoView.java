/*
 * Shows video in a TextureView whose transform matrix is panned and pinch-zoomed by touches on a
 * separate container view. setContainer installs a touch listener that rotates each event into the
 * view's frame and feeds a ScaleGestureDetector for zoom and a GestureDetector for taps, then pans
 * on moves. The scale, double-tap and touch handlers share mMatrix, mSaveScale and mMode, and the
 * touch handler pushes the matrix to the texture with setTransform after each event. Pan limits
 * mRight and mBottom come from the size given to updateVideoDimensions and are recomputed on every
 * scale step. Single taps and finished pinches are reported through Listener.
 */
package com.obtetra.helios.android.ui.viewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

/**
 * This is a TextureView with zoom and pan capability.
 **/
@SuppressLint("ViewConstructor")
public class PanZoomVideoView extends TextureView {

    /**
     * Kept so setContainer can build the gesture detectors with it.
     */
    private Context mContext;
    /**
     * The single transform applied to the texture; getTransformationMatrix hands out this same
     * object.
     */
    private Matrix mMatrix = new Matrix();
    private float mMinScale;
    private float mMaxScale;
    /**
     * Cumulative zoom, held within [mMinScale, mMaxScale] by onScale; 1 means unzoomed.
     */
    private float mSaveScale;
    /**
     * One of NONE, DRAG or ZOOM; moves pan in ZOOM, or in DRAG only once zoomed past mMinScale.
     */
    private int mMode = NONE;
    /**
     * Position at the last applied pan, so each move translates by the difference since then.
     */
    private PointF mPreviousPoint = new PointF();
    /**
     * Midpoint of the first two pointers at the last ACTION_POINTER_DOWN; onScale zooms about it
     * unless it is exactly 0, in which case the detector's own focus is used.
     */
    float detectorFocusX = 0, detectorFocusY = 0;
    /**
     * Scratch array reused by Matrix.getValues to read the current translation.
     */
    private float[] mMatrixValues = new float[9];
    /**
     * mRight and mBottom are how far content may shift left and up, so translation is kept in
     * [-mRight, 0] and [-mBottom, 0]; mWidth and mHeight are the size from updateVideoDimensions.
     */
    private float mRight, mBottom, mWidth, mHeight;
    /**
     * When false, touches still reach tap detection but scaling and panning are skipped.
     */
    private boolean isPanZoomEnabled;
    /**
     * Called directly with no null check, so setListener must come before the first tap or
     * finished pinch.
     */
    private Listener mListener;

    public interface Listener {
        void onVideoViewClick();

        /**
         * Receives mSaveScale when a pinch ends, already clamped to the scale range.
         */
        void onZoomChanges(float zoom);
    }

    // Constants (used to determine state)
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    // Constructors
    public PanZoomVideoView(Context context) {
        super(context);
        commonInit(context);
    }

    public PanZoomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit(context);
    }

    public PanZoomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit(context);
    }

    /**
     * Ignores values below 1 or above the max scale
     *
     * @param minScale - min zoom scale
     */
    public void setMinScale(float minScale) {
        if (minScale < 1 || minScale > mMaxScale) return;
        this.mMinScale = minScale;
    }

    /**
     * Rejected below 1 or below the current minimum, so the range never inverts; from the default
     * 1..5, setMaxScale(10) then setMinScale(6) gives 6..10, while the reverse order drops
     * setMinScale(6).
     */
    public void setMaxScale(float maxScale) {
        if (maxScale < 1 || maxScale < mMinScale) return;
        this.mMaxScale = maxScale;
    }

    public void setAllowPanAndZoom(boolean isEnabled) {
        isPanZoomEnabled = isEnabled;
    }

    /**
     * Sets touch listeners that handle pan and zoom interaction. Screen will not respond to touch without setting this
     *
     * @param panZoomContainer - parent that holds TextureView
     */
    public void setContainer(View panZoomContainer) {
        // The listener goes on the parent rather than this view, so touches anywhere in the
        // container drive pan and zoom.
        panZoomContainer.setOnTouchListener(
                new PanZoomOnTouchListener(mContext, new PanZoomVideoViewOnClickListener()));
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Returns the live matrix, so changes made through it show up at the next setTransform in
     * onTouch.
     */
    public Matrix getTransformationMatrix() {
        return mMatrix;
    }

    /**
     * Sets the default 1x to 5x zoom range and enables pan and zoom.
     */
    private void commonInit(Context context) {
        mContext = context;
        mMinScale = 1f;
        mMaxScale = 5f;
        mSaveScale = 1f;
        isPanZoomEnabled = true;
    }

    /**
     * At 90 or 270 degrees the axes swap, so the on-screen width is the video height; any other
     * angle uses the width unchanged.
     */
    private float getTransformedWidth() {
        float matchedRotation = getRotation();
        return (matchedRotation == 90 || matchedRotation == 270) ? mHeight : mWidth;
    }

    private float getTransformedHeight() {
        float matchedRotation = getRotation();
        return (matchedRotation == 90 || matchedRotation == 270) ? mWidth : mHeight;
    }

    /**
     * Pan limits derive from these; while both are 0, mRight and mBottom stay 0 and the clamps
     * below hold translation at 0.
     */
    public void updateVideoDimensions(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Fits the video inside the parent with its aspect ratio kept, using the smaller axis ratio;
     * 1920x1080 in 1000x1000 gives xScale 0.52 below yScale 0.93, so 1000x562, with 562.5
     * truncated.
     */
    public static Point computeVideoDimension(int width, int height, int parentWidth, int parentHeight) {
        float xScale = (float) parentWidth / width;
        float yScale = (float) parentHeight / height;
        int newWidth, newHeight;

        if (xScale < yScale) {
            newWidth = parentWidth;
            newHeight = (int) (height * xScale);
        } else {
            newWidth = (int) (width * yScale);
            newHeight = parentHeight;
        }
        return new Point(newWidth, newHeight);
    }

    /**
     * Returns true for every event, so the container keeps receiving the rest of each gesture.
     */
    private class PanZoomOnTouchListener implements OnTouchListener {
        private GestureDetector mGestureDetector;
        private ScaleGestureDetector mScaleDetector;

        PanZoomOnTouchListener(Context context, GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
            mGestureDetector = new GestureDetector(context, simpleOnGestureListener);
            mScaleDetector = new ScaleGestureDetector(context, new PanZoomOnScaleListener());
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PointF curr;
            // Maps the touch point into the rotated view's frame so drag deltas match the
            // on-screen direction; at 90 degrees a point (x, y) becomes (y, -x).
            float matchedRotation = getRotation();
            if (matchedRotation == 90) {
                event.setLocation(event.getY(), -event.getX());
            }

            if (matchedRotation == 180) {
                event.setLocation(-event.getX(), -event.getY());
            }
            if (matchedRotation == 270) {
                event.setLocation(-event.getY(), event.getX());
            }
            // While pan and zoom are on, the scale detector sees every event first so a pinch is
            // tracked even when the tap detector consumes the event below.
            if (isPanZoomEnabled) {
                mScaleDetector.onTouchEvent(event);
            }
            // Handle single and double taps
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }

            // Pan and zoom off: the event is consumed but the matrix is left alone.
            if (!isPanZoomEnabled) {
                return true;
            }
            // Translation before this event's pan, used to clamp the delta below.
            mMatrix.getValues(mMatrixValues);
            float transX = mMatrixValues[Matrix.MTRANS_X];
            float transY = mMatrixValues[Matrix.MTRANS_Y];

            // getX and getY without an index read the first pointer, so during a pinch the pan
            // follows that finger.
            curr = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    mMode = NONE;
                    break;
                // Lifting any finger stops panning until a new touch or pinch sets the mode again.
                case MotionEvent.ACTION_POINTER_UP:
                    mMode = NONE;
                    break;

                case MotionEvent.ACTION_DOWN:
                    // Starts a drag, which only moves content once zoomed past mMinScale.
                    mPreviousPoint.set(curr);
                    mMode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // detect focus point of pinches for keeping zoom from jumping
                    detectorFocusX = (curr.x + event.getX(event.getActionIndex())) / 2;
                    detectorFocusY = (curr.y + event.getY(event.getActionIndex())) / 2;
                    mPreviousPoint.set(curr);
                    mMode = ZOOM;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mMode == ZOOM || (mMode == DRAG && mSaveScale > mMinScale)) {
                        // Delta since the last applied pan, clamped so translation stays in range;
                        // transX -900, mRight 1000 and deltaX -300 would reach -1200, so deltaX
                        // becomes -(−900 + 1000) = -100 and the content stops at -1000.
                        float deltaX = curr.x - mPreviousPoint.x;
                        float deltaY = curr.y - mPreviousPoint.y;
                        float scaleWidth = mSaveScale * getTransformedWidth();
                        float scaleHeight = mSaveScale * getTransformedHeight();

                        // Content narrower than the view drops horizontal movement and only clamps
                        // the vertical one.
                        if (scaleWidth < getTransformedWidth()) {
                            deltaX = 0;
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            } else if (transY + deltaY < -mBottom) {
                                deltaY = -(transY + mBottom);
                            }
                        } else if (scaleHeight < getTransformedHeight()) {
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            } else if (transX + deltaX < -mRight) {
                                deltaX = -(transX + mRight);
                            }
                        } else {
                            if (transX + deltaX > 0) {
                                deltaX = -transX;
                            } else if (transX + deltaX < -mRight) {
                                deltaX = -(transX + mRight);
                            }
                            if (transY + deltaY > 0) {
                                deltaY = -transY;
                            } else if (transY + deltaY < -mBottom) {
                                deltaY = -(transY + mBottom);
                            }
                        }

                        mMatrix.postTranslate(deltaX, deltaY);
                        // The reference advances only when a pan is applied.
                        mPreviousPoint.set(curr.x, curr.y);
                    }

                    break;
            }
            // Also carries the change onScale made earlier in this same call, since the scale
            // detector ran first.
            setTransform(mMatrix);
            invalidate();
            return true;
        }
    }

    /**
     * Turns pinch steps into scaling of mMatrix about a focus point, keeping mSaveScale in range
     * and refreshing the pan limits.
     */
    private class PanZoomOnScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = mSaveScale;
            // Accumulate, then clamp; at 4 with factor 1.5 the product 6 is clamped to 5.
            mSaveScale *= mScaleFactor;
            if (mSaveScale > mMaxScale) {
                mSaveScale = mMaxScale;
            } else if (mSaveScale < mMinScale) {
                mSaveScale = mMinScale;
            }

            // Step actually applied after clamping: 5 / 4 = 1.25 in that example, and 1 once a
            // limit is reached, so pinching further changes nothing.
            float scaleValue = mSaveScale / origScale;
            // Extents for the new scale; a 1000-wide view at 2x may shift left by up to 1000.
            mRight = getTransformedWidth() * mSaveScale - getTransformedWidth();
            mBottom = getTransformedHeight() * mSaveScale - getTransformedHeight();

            if (0 <= getTransformedWidth() || 0 <= getTransformedHeight()) {
                // Prefers the pointer-down midpoint, falling back to the detector's focus only
                // while that midpoint is exactly 0.
                float scaleDetectorFocusX = (detectorFocusX == 0) ? detector.getFocusX() : detectorFocusX;
                float scaleDetectorFocusY = (detectorFocusY == 0) ? detector.getFocusY() : detectorFocusY;
                // Scaling about the origin, then translating by -focus*(step-1), keeps the focus
                // fixed; with focus 200 and step 1.5, 200 maps to 300 and back to 200.
                float scaleOutDeltaX = scaleDetectorFocusX * (scaleValue - 1);
                float scaleOutDeltaY = scaleDetectorFocusY * (scaleValue - 1);

                //Scale out and translate to keep zoom close to the same position
                mMatrix.postScale(scaleValue, scaleValue);
                mMatrix.postTranslate(-scaleOutDeltaX, -scaleOutDeltaY);

                // On shrinking steps the translation is pulled back into [-mRight, 0] and
                // [-mBottom, 0] so no gap opens at an edge.
                if (scaleValue < 1.0) {
                    mMatrix.getValues(mMatrixValues);
                    float transX = mMatrixValues[Matrix.MTRANS_X];
                    float transY = mMatrixValues[Matrix.MTRANS_Y];

                    if (transX < -mRight) {
                        mMatrix.postTranslate(-(transX + mRight), 0);
                    } else if (transX > 0) {
                        mMatrix.postTranslate(-transX, 0);
                    }
                    if (0 < getTransformedWidth()) {
                        if (transY < -mBottom) {
                            mMatrix.postTranslate(0, -(transY + mBottom));
                        } else if (transY > 0) {
                            mMatrix.postTranslate(0, -transY);
                        }
                    }
                }
            } else {
                // This branch passes the detector's focus straight to postScale, then applies the
                // same shrink clamp.
                mMatrix.postScale(scaleValue, scaleValue, detector.getFocusX(), detector.getFocusY());

                mMatrix.getValues(mMatrixValues);
                float transX = mMatrixValues[Matrix.MTRANS_X];
                float transY = mMatrixValues[Matrix.MTRANS_Y];

                if (scaleValue < 1.0) {
                    if (transX < -mRight) {
                        mMatrix.postTranslate(-(transX + mRight), 0);
                    } else if (transX > 0) {
                        mMatrix.postTranslate(-transX, 0);
                    }
                    if (transY < -mBottom) {
                        mMatrix.postTranslate(0, -(transY + mBottom));
                    } else if (transY > 0) {
                        mMatrix.postTranslate(0, -transY);
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to ZOOM lets the following moves pan even at the minimum scale.
            mMode = ZOOM;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            // Sent once per pinch, with the final clamped scale.
            mListener.onZoomChanges(mSaveScale);
        }
    }

    /**
     * The GestureDetector gets every event even with pan and zoom off, so taps are reported either
     * way.
     */
    private class PanZoomVideoViewOnClickListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mListener.onVideoViewClick();
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Resets the zoom and the matrix; the scale range and pan permission are kept.
            mSaveScale = 1f;
            mMatrix.reset();
            invalidate();
            return super.onDoubleTap(e);
        }
    }
}
