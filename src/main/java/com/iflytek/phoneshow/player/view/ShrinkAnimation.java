/*
 * Collapses a view inside a LinearLayout by animating its bottom margin from 0 down to minus its
 * height, then hiding it. The constructor captures the layout params and height once. The view
 * must already be laid out and carry LinearLayout.LayoutParams. Each frame, applyTransformation
 * mutates those same params and requests a layout.
 */
package com.iflytek.phoneshow.player.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ShrinkAnimation extends Animation
{
    private View mAnimatedView;
    private LinearLayout.LayoutParams mViewLayoutParams;
    private int mMarginStart;
    private int mMarginEnd;
    private boolean mWasEndedAlready = false;

    /** 
    * 将底部外边距逐渐减到负的视图高度来收起视图，结束后隐藏视图
    * @param view 收起的视图
    * @param duration 动画过程时间   
    */
    public ShrinkAnimation(View view, int duration)
    {
        setDuration(duration);
        mAnimatedView = view;

        mViewLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();

        mMarginStart = 0;
        // If the view has not been measured yet, getHeight is 0 and the view is only hidden at the
        // end, with no visible shrink.
        mMarginEnd =  mMarginStart - (view.getHeight());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        
        if (interpolatedTime < 1.0f)
        {
            // With height 100 at time 0.5, the margin is 0 + (int)(-100 * 0.5) = -50.
            mViewLayoutParams.bottomMargin = mMarginStart
                    + (int)((mMarginEnd - mMarginStart) * interpolatedTime);
            mAnimatedView.requestLayout();
        }
        else
        {
            // The flag stops the final margin and hide from being repeated if another frame
            // arrives at time 1.0.
            if (!mWasEndedAlready)
            {
                mViewLayoutParams.bottomMargin = mMarginEnd;
                mAnimatedView.requestLayout();
                mAnimatedView.setVisibility(View.GONE);
                mWasEndedAlready = true;
            }
        }
    }
}
