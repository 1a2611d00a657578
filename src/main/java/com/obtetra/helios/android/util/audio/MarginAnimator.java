/*
 * Animates one margin of a view inside a LinearLayout toward a target value. animateToMargin
 * stores the target and starts the animation, then each frame rewrites the chosen margin and
 * reapplies the layout params.
 */
package com.obtetra.helios.android.util.audio;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class MarginAnimator extends Animation
{
    private View mView;
    private float mMargin;
    private MarginAnimatorType mType;

    public MarginAnimator(View i_View, MarginAnimatorType i_Type)
    {
        mView = i_View;
        mType = i_Type;
        mMargin = 0;
    }

    @Override
    protected void applyTransformation(float i_Interpolation, Transformation i_Transformation)
    {
        // The cast throws ClassCastException unless the view's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        configureAnimatedLayoutParams(layoutParams, i_Interpolation);
        mView.setLayoutParams(layoutParams);
    }

    public void animateToMargin(float i_Margin)
    {
        mMargin = i_Margin;
        mView.startAnimation(this);
    }

    private void configureAnimatedLayoutParams(LinearLayout.LayoutParams i_LayoutParams, float i_Interpolation)
    {
        switch (mType)
        {
            case LEFT_MARGIN:
                // Each frame moves the current margin, not the start value, by the interpolated
                // fraction of the remaining gap, truncated to int: from 0 toward 100, a fraction
                // of 0.5 gives 50, then 0.6 gives 50 + 50 * 0.6 = 80, and 1.0 lands exactly on the
                // target.
                i_LayoutParams.leftMargin = (int) (i_LayoutParams.leftMargin + ((mMargin - i_LayoutParams.leftMargin) * i_Interpolation));
                break;
            case RIGHT_MARGIN:
                i_LayoutParams.rightMargin = (int) (i_LayoutParams.rightMargin + ((mMargin - i_LayoutParams.rightMargin) * i_Interpolation));
                break;
            case TOP_MARGIN:
                i_LayoutParams.topMargin = (int) (i_LayoutParams.topMargin + ((mMargin - i_LayoutParams.topMargin) * i_Interpolation));
                break;
            case BOTTOM_MARGIN:
                i_LayoutParams.bottomMargin = (int) (i_LayoutParams.bottomMargin + ((mMargin - i_LayoutParams.bottomMargin) * i_Interpolation));
                break;
        }
    }

    public enum MarginAnimatorType
    {
        LEFT_MARGIN,
        RIGHT_MARGIN,
        TOP_MARGIN,
        BOTTOM_MARGIN
    }
}
