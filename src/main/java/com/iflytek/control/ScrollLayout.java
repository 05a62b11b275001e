/*
 * A horizontal pager in which each child is measured to the layout's exact size and laid out side
 * by side, so one child fills one screen. curScreen selects the visible child through scrollX =
 * curScreen * width. onInterceptTouchEvent takes over a gesture once horizontal movement passes
 * the touch slop, or when an animation is still running. onTouchEvent then drags the content and,
 * on release, snaps by fling velocity or to the nearest screen. computeScroll advances the
 * Scroller animation.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.iflytek.utility.LogUtil;

public class ScrollLayout extends ViewGroup {

	/**
	 * Declares no callbacks; the stored listener is never invoked.
	 */
	public static interface OnScreenChangeListener
	{
	}
	
	private Scroller scroller;

	/**
	 * 表示当前处于哪一屏，默认为第一屏
	 */
	private int curScreen;
	private int initialScreen = 0;
	private float lastX;
	/**
	 * The distance in pixels a move must cover before interception treats it as a scroll.
	 */
	private int touchSlop;
	private static final int TOUCH_STATE_RESTWARE = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent.
	 */
	private int touchState = TOUCH_STATE_RESTWARE;
	private VelocityTracker velocityTracker;
	private OnScreenChangeListener screenChangeListener;
	
	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		curScreen = initialScreen;
		this.touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
	}

	/**
	 * Each visible child starts where the previous one ended, and GONE children are skipped; with
	 * 480 px screens, the third child spans 960 to 1440.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtil.i("ScrollLayout", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY, so wrap_content throws here.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Realigns the scroll position with curScreen on each measure; curScreen 2 at a width of
		// 480 scrolls to 960.
		scrollTo(curScreen * width, 0);
	}

	/**
	 * 根据索引将屏幕移动到相应位置
	 * 
	 * @param whichScreen
	 *            索引
	 */
	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			curScreen = whichScreen;

			invalidate();

		}
	}

	/**
	 * 直接将屏幕移动到相应位置
	 * 
	 * @param whichScreen
	 *            索引
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}
	
	public int getCurScreen()
	{
		return curScreen;
	}

	/**
	 * Sets the index without clamping or scrolling; it takes effect at the next onMeasure.
	 */
	public void setCurScreen(int screen)
	{
		this.curScreen = screen;
	}
	
	@Override
	public void computeScroll() {
		// Keeps requesting redraws until the Scroller finishes, so each frame advances the snap.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null== velocityTracker)
			velocityTracker = velocityTracker.obtain();
		velocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float x = event.getX();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			LogUtil.i("ScrollLayout", "event down!");
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
			LogUtil.i("ScrollLayout", "event : up");
			final VelocityTracker tracker = velocityTracker;   
            // Velocity is in pixels per second; above 600, a rightward swipe moves to the previous
            // screen and a leftward one to the next.
            tracker.computeCurrentVelocity(1000);   
            int velocityX = (int) tracker.getXVelocity();
			LogUtil.i("ScrollLayout", "velocityX:" + velocityX);
			if (velocityX > 600 && curScreen > 0) {
				LogUtil.i("ScrollLayout", "snap left");
				//左滑动，选择左边的item
				snapToScreen(curScreen - 1);
			} else if (velocityX < -600 && curScreen < getChildCount() - 1) {
				LogUtil.i("ScrollLayout", "snap right");
				//右滑动，选择右边的item
				snapToScreen(curScreen + 1);
			} else {
				
				// Rounds to the nearest screen: scrollX 700 at a width of 480 gives (700 + 240) /
				// 480 = 1.
				int whichScreen = (getScrollX() + getWidth() / 2) / getWidth();
				snapToScreen(whichScreen);
			}
			
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			
			touchState = TOUCH_STATE_RESTWARE;
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			touchState = TOUCH_STATE_RESTWARE;	
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int)(lastX - x);
			lastX = x;

			// Dragging is blocked only past the outer edge of the first or last screen, judged by
			// curScreen rather than scrollX.
			if (!(deltaX < 0 && curScreen == 0 || deltaX > 0
					&& curScreen == getChildCount() - 1)) {
				scrollBy(deltaX, 0);
			}
			break;
		}
		
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isIntepreted = false;
		int action = ev.getAction();
		
		// already scrolling: keep intercepting move events
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_RESTWARE) {
			return true;
		}
		
		float x = ev.getX();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A down during an unfinished animation is intercepted immediately.
			touchState = (scroller.isFinished() ? TOUCH_STATE_RESTWARE : TOUCH_STATE_SCROLLING);
			break;
		case MotionEvent.ACTION_MOVE:
			int xDiff = (int) (Math.abs(lastX - x));
			if(xDiff > touchSlop)
				touchState = TOUCH_STATE_SCROLLING;
			
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_RESTWARE;
			break;
		}
		
		// Returning true routes the rest of the gesture to onTouchEvent.
		return touchState != TOUCH_STATE_RESTWARE;
	}
	public void setOnScreenChangeListener(OnScreenChangeListener listener)
	{
		this.screenChangeListener = listener;
	}
}
