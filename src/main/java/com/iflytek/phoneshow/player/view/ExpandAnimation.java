/*
 * The constructor measures the view's natural height, sets its bottom margin to minus that height
 * and makes it visible; each animation frame then moves the margin linearly toward 0 and requests
 * a layout.
 */
package com.iflytek.phoneshow.player.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a hidden row panel open: its bottom margin goes from minus its height to 0.
 */
public class ExpandAnimation extends Animation {

	private final View mAnimatedView;
	private final ViewGroup.MarginLayoutParams mViewLayoutParams;
	private final int mMarginStart;
	private final int mMarginEnd = 0;

	public ExpandAnimation(View view, int duration) {
		setDuration(duration);
		mAnimatedView = view;
		mViewLayoutParams = view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
				? (ViewGroup.MarginLayoutParams) view.getLayoutParams() : null;
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Example: a measured height of 120 starts at -120, and at interpolated time 0.5 the
		// margin is -60.
		mMarginStart = -view.getMeasuredHeight();
		if (mViewLayoutParams != null) {
			mViewLayoutParams.bottomMargin = mMarginStart;
		}
		view.setVisibility(View.VISIBLE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Without margin layout params the view is only made visible, with no slide.
		if (mViewLayoutParams == null) {
			return;
		}
		if (interpolatedTime < 1.0f) {
			mViewLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
		} else {
			// The end value is set exactly so integer rounding cannot leave the margin short of 0.
			mViewLayoutParams.bottomMargin = mMarginEnd;
		}
		mAnimatedView.requestLayout();
	}
}
