/*
 * A sliding panel layout that stacks its children at the top-left and moves child 1, the content,
 * horizontally to reveal child 0 behind it. screenState records closed (0) or open (1); opening
 * scrolls the content right until only an edge strip of it remains on the right.
 * dispatchTouchEvent decides on each down whether a drag is allowed, onInterceptTouchEvent takes
 * over fast horizontal moves, and onTouchEvent drags the content with the finger and on release
 * starts a Scroller animation toward open or closed. computeScroll applies each scroller step to
 * child 1, so at least two children are required.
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

public class FlipperLayout extends ViewGroup {

	private int curMenu = 0;
	private int targetMenu = 1;
	private int screenState = 0;// 0-关闭状态，1-打开状态

	/**
	 * 按下时滚动是否仍在进行，0-否，1-是
	 */
	private int scrollingOnDown = 0;
	/**
	 * 是否可拖动
	 */
	private int dragEnabled = 0;
	private Scroller scroller;
	private int edgeWidth;

	/**
	 * Horizontal velocity in pixels per second from the latest move seen by onTouchEvent; on
	 * release a positive value opens and a negative one closes.
	 */
	private int flingVelocity = 0;
	private boolean dragging = false;
	private float touchReflectY = 0;// 手势响应的Y

	public interface OnFlingOpenListener {
		public boolean canOpen();
	}

	public interface OnScreenStateListener {

	}

	private OnFlingOpenListener flingOpenListener;
	private OnScreenStateListener screenStateListener;

	public void setOnFlingOpenListener(OnFlingOpenListener l) {
		flingOpenListener = l;
	}

	public void setOnScreenStateListener(OnScreenStateListener l) {
		screenStateListener = l;
	}

	public int getCurMenu() {
		return curMenu;
	}

	/**
	 * While open, touches in the right edge strip whose Y is below this value are consumed in
	 * dispatchTouchEvent and never reach the children.
	 */
	public void setTouchReflectY(float y) {
		touchReflectY = y;
	}

	public FlipperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		// 60 dp in pixels: at density 2.0 this is 120, the width of content left visible when open
		// and of the touch zone used for closing.
		edgeWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public FlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		edgeWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Every child is laid out at the top-left corner at its measured size, so children overlap
		// and the slide comes only from scrolling child 1.
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			int height = v.getMeasuredHeight();
			v.layout(0, 0, v.getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The layout takes the spec sizes as given and passes the same specs on, so every child is
		// measured to fill it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec
				.getSize(heightMeasureSpec));
		int count = getChildCount();
		for (int i = 0; i < count; i++) {

			View view = getChildAt(i);

			view.measure(widthMeasureSpec, heightMeasureSpec);

		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = false;
		trackVelocity(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// A down while an animation still runs returns false from this method, so the rest of
			// that gesture is not handled here.
			scrollingOnDown = scroller.isFinished() ? 0 : 1;

			if (scrollingOnDown == 0) {// 不是滚动过后的移动
				int x = (int) ev.getX();
				int width = getWidth();
				// A drag is armed anywhere while closed (if the listener allows opening), but
				// while open only inside the right edge strip where the content still shows.
				if (screenState == 0 || (x >= width - edgeWidth && screenState == 1)) {
					if (screenState == 1) {// 打开状态且在右侧edgeWidth范围内,准备拖动
						dragging = true;
						dragEnabled = 1;
						if (ev.getY() > touchReflectY) {
							return true;
						}
					} else {// 关闭状态，是否允许拖动
						if (flingOpenListener != null && !flingOpenListener.canOpen()) {

							dragEnabled = 0;
						} else {
							dragEnabled = 1;
						}
					}
				} else {
					dragging = false;
					dragEnabled = 0;
				}

			} else
				return false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ensureReleaseVelocityTrack();
			// dragging is set on a down in the open edge strip and cleared by
			// onInterceptTouchEvent on a move, so a tap there without moving closes the panel over
			// 500 ms.
			if (dragging) {
				dragging = false;
				screenState = 0;
				scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0,
						500);
				invalidate();
				targetMenu = 1;
				if (ev.getY() > touchReflectY) {
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker
					.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
			// Moves inside the right edge strip are consumed here while a drag is armed, so
			// neither the children nor onTouchEvent receive them.
			if (dragEnabled == 1 && getWidth() - (int) ev.getX() < edgeWidth) {
				return true;
			}
			break;
		}
		if (!ret)
			ret = super.dispatchTouchEvent(ev);
		return ret;
	}

	private float downX = -1;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		trackVelocity(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollingOnDown = scroller.isFinished() ? 0 : 1;// 滚动过程中回到此界面，禁止拖动等
			if (scrollingOnDown == 1)
				return false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ensureReleaseVelocityTrack();
			// A release while open and armed is intercepted, so the children do not get it.
			if (dragEnabled == 1 && screenState == 1) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = false;
			velocityTracker
					.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
			if (dragEnabled == 1) {// 正在准备拖动，计算手势方向，是否符合
				// Example: 800 px/s across and 200 px/s down counts as a horizontal drag; 800
				// across and 600 down does not.
				if (Math.abs(velocityTracker.getXVelocity()) > 300
						&& Math.abs(velocityTracker.getYVelocity()) < 500) {
					if (screenState == 0) {
						if (flingOpenListener == null || flingOpenListener.canOpen()) {
							// While closed with opening allowed, only a move to the right of the
							// down point is intercepted.
							if (!(downX < ev.getX())) {
								return false;
							}
						}
					}
					return true;
				}
			}
			break;
		}
		if (!ret)
			ret = super.onInterceptTouchEvent(ev);
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = false;

		trackVelocity(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scrollingOnDown = scroller.isFinished() ? 0 : 1;
			if (scrollingOnDown == 1)
				return false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragEnabled == 1) {
				// On release, over 2000 px/s rightward opens in 250 ms and over 2000 px/s leftward
				// closes in 250 ms; slower releases close in the left half of the view and open in
				// the right half, both over 500 ms.
				if (flingVelocity > 2000) {
					if (flingOpenListener == null || flingOpenListener != null
							&& flingOpenListener.canOpen()) {
						screenState = 1;
						// The open target is -(width - edgeWidth); example: width 720, edgeWidth
						// 120 and offset -300 give a delta of -300, ending at -600.
						scroller
								.startScroll(getChildAt(1).getScrollX(), 0,
										-(getWidth()
												- Math.abs(getChildAt(1).getScrollX()) - edgeWidth), 0, 250);
						invalidate();
						if (screenStateListener != null) {

						}
					}
				} else if (flingVelocity < -2000) {
					screenState = 0;
					scroller
							.startScroll(
									getChildAt(1).getScrollX(),
									0,
									-getChildAt(1).getScrollX(),
									0,
									250);
					invalidate();
					if (screenStateListener != null) {

					}
				} else {
					if (ev.getX() < getWidth() / 2) {
						screenState = 0;
						scroller.startScroll(getChildAt(1).getScrollX(), 0,
								-getChildAt(1).getScrollX(), 0, 500);
						invalidate();
						if (screenStateListener != null) {

						}
					} else {
						if (flingOpenListener == null || flingOpenListener != null
								&& flingOpenListener.canOpen()) {
							screenState = 1;
							scroller
									.startScroll(
											getChildAt(1).getScrollX(),
											0,
											-(getWidth()
													- Math.abs(getChildAt(1).getScrollX()) - edgeWidth),
											0,
											500);
							invalidate();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			velocityTracker
					.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
			flingVelocity = (int) velocityTracker.getXVelocity();
			if (flingOpenListener == null || flingOpenListener.canOpen()) {
				// The content follows the finger: scrolling child 1 to -x shifts it right by the
				// touch x.
				getChildAt(1).scrollTo(-(int) ev.getX(), 0);
			}
			break;
		}
		if (!ret)
			ret = super.onTouchEvent(ev);
		return ret;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Moves child 1 one animation step and keeps requesting frames until the scroller reports
		// it has finished.
		if (scroller.computeScrollOffset()) {
			getChildAt(1).scrollTo(scroller.getCurrX(),
					scroller.getCurrY());
			postInvalidate();
		}
	}

	private VelocityTracker velocityTracker;

	/**
	 * The tracker is obtained on first use and released on up or cancel, so each gesture starts
	 * with a new one.
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void ensureReleaseVelocityTrack() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public int getScreenState() {
		return screenState;
	}

	/**
	 * Replaces the content child at index 1 and gives it this layout's own layout params; a second
	 * child must already exist.
	 */
	public void setContentView(View v) {
		removeViewAt(1);
		addView(v, 1, getLayoutParams());
	}
}
