/*
 * Draws a bar one title wide under a horizontal row of equally wide title views and moves it with
 * the pager's scroll position. It can also scroll an enclosing HorizontalScrollView along with the
 * bar. The caller sets the child width first, because both the title layout params and the bar
 * position are built from it. setViewPager registers a page listener that feeds scroll(), which
 * stores the bar's left edge in mOffset and invalidates so onDraw paints the bar there.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A line under the column titles that follows the pager, and scrolls the title row so the
 * selected title stays in view.
 */
public class ViewPagerIndicator extends LinearLayout {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mChildWidth;
	private float mOffset;
	private HorizontalScrollView mScrollView;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// A LinearLayout skips onDraw by default, so without this the bar would never be painted.
		setWillNotDraw(false);
		mPaint.setColor(Color.parseColor("#fc3259"));
		// Three density-independent pixels, so the bar has height even before any title is added.
		setMinimumHeight((int) (3 * getResources().getDisplayMetrics().density));
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	/**
	 * Must be set before setTabItemTitles and setViewPager; a width of 0 gives zero-width titles
	 * and an invisible bar.
	 */
	public void setChildViewWidth(int width) {
		mChildWidth = width;
	}

	public void setHorizontalScrollView(HorizontalScrollView scrollView) {
		mScrollView = scrollView;
	}

	/** One view a title, each as wide as a title. */
	public void setTabItemTitles(List<View> views) {
		removeAllViews();
		for (View view : views) {
			addView(view, new LayoutParams(mChildWidth, LayoutParams.MATCH_PARENT));
		}
	}

	public void setViewPager(ViewPager viewPager, int position) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
				scroll(pos, positionOffset);
			}
		});
		viewPager.setCurrentItem(position);
		// The listener only fires on scrolling, so the bar is placed on the starting page right
		// away.
		scroll(position, 0);
	}

	void scroll(int position, float offset) {
		// Example: with width 200, page 1 and offset 0.5, the bar's left edge is 300.
		mOffset = (position + offset) * mChildWidth;
		if (mScrollView != null) {
			// Keeps one title's width to the left of the bar in view: a bar at 300 with width 200
			// scrolls the row to 100.
			mScrollView.scrollTo((int) (mOffset - mChildWidth), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(mOffset, 0, mOffset + mChildWidth, getHeight(), mPaint);
	}
}
