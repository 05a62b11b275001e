/*
 * ViewPager measured with its width spec in both dimensions, so under an exact width its height
 * equals its width.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SquareViewPager extends ViewPager {

	public SquareViewPager(Context context) {
		super(context);
	}

	public SquareViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
