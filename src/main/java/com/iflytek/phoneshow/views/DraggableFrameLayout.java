/*
 * Layout shown directly as a window through WindowManager, which the user drags up and down by
 * touch. Touch-down records where the finger sits in the view and on screen. Each move turns that
 * into a window y clamped between 0 and a bottom limit, then moves the window through
 * WindowManager. At the top edge, when the screen limit is off, the first child slides inside the
 * layout instead, by up to 70% of its height. The position is saved to AppPreferences on detach
 * and restored on attach.
 */
package com.iflytek.phoneshow.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.iflytek.phoneshow.service.CallShowService;
import com.iflytek.phoneshow.utils.AppPreferences;
import com.iflytek.phoneshow.utils.AppTools;

@SuppressLint("ClickableViewAccessibility")
public class DraggableFrameLayout extends AbsoluteLayout {
	private boolean isDraggable = true;
	AbsoluteLayout.LayoutParams childLayoutParams;
	private View childView;
	WindowManager mWindowManager;
	/**
	 * Shared by all instances; -1 means not yet read, and getStatusBarHeight fills it on first
	 * use.
	 */
	private static int statusBarHeight = -1;
	private float xInView;
	private float yInView;
	private float xInScreen;
	private float yInScreen;
	private float xDownInScreen;
	private float yDownInScreen;
	private int currentX;
	private int currentY;
	int frameCounter = 0;

	private int minY = -1;

	/**
	 * Bottom window y. It is computed on the first move as screen height minus this view's height
	 * and the status bar height, then kept.
	 */
	private int maxY = -1;

	private boolean isDragScreenLimit = true;

	public DraggableFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DraggableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DraggableFrameLayout(Context context) {
		super(context);
	}

	public boolean isDraggable() {
		return isDraggable;
	}

	public void setDraggable(boolean isDraggable) {
		this.isDraggable = isDraggable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (isDraggable) {
			ret = true;
			if (childView == null) {
				childView = this.getChildAt(0);
				childLayoutParams = (AbsoluteLayout.LayoutParams) childView
						.getLayoutParams();
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xInView = event.getX(); // 获取点击事件距离控件左边的距离
				// Subtracting the child's y measures the grab point from the child, which the
				// top-edge effect may have shifted.
				yInView = event.getY() - childLayoutParams.y; // 获取点击事件距离控件顶边的距离
				xDownInScreen = event.getRawX();
				yDownInScreen = event.getRawY() - getStatusBarHeight();
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				break;
			case MotionEvent.ACTION_MOVE:
				xInScreen = event.getRawX();
				yInScreen = event.getRawY() - getStatusBarHeight();
				// 手指移动的时候更新小悬浮窗的位置
				updateViewPosition();
				break;
			default:
				break;
			}
		} else {
			ret = super.onTouchEvent(event);
		}

		return ret;
	}

	public void setDragScreenLimit(boolean isDragScreenLimit) {
		this.isDragScreenLimit = isDragScreenLimit;
	}

	/**
	 * 更新小悬浮窗在屏幕中的位置
	 */
	private void updateViewPosition() {
		if (minY == -1) {
			minY = 0;
		}

		if (maxY == -1) {
			maxY = AppTools.getScreenHeight(getContext()) - this.getHeight()
					- this.getStatusBarHeight();
		}

		if (childView == null) {
			childView = this.getChildAt(0);
			childLayoutParams = (AbsoluteLayout.LayoutParams) childView
					.getLayoutParams();
		}

		// Only y is applied to the window; x is just stored in currentX for saving.
		int x = (int) (xInScreen - xInView);
		int y = (int) (yInScreen - yInView);
		if (y <= 0) {
			y = 0;
		} else if (y >= maxY) {
			y = maxY;
		}

		// 先更新窗体位置
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) getContext()
					.getApplicationContext().getSystemService(
							Context.WINDOW_SERVICE);
		}

		// The cast requires this view to have been added to WindowManager with
		// WindowManager.LayoutParams.
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
		layoutParams.y = y;
		mWindowManager.updateViewLayout(this, layoutParams);

		currentX = x;
		currentY = y;

		// 做到相对不动的效果
		if (y == minY) {
			if (!isDragScreenLimit) {
				int newClipY = (int) (yInScreen - yInView);
				// With a 200 px child the offset is clamped to plus or minus 140 px.
				int maxYClip = (int) (childView.getHeight() * LIMIT_MIN_Y_PERCENT);
				if (Math.abs(newClipY) > maxYClip) {
					if (newClipY < 0) {
						newClipY = -maxYClip;
					} else {
						newClipY = maxYClip;
					}
				}
				// Applying the child offset only on even counts halves how often the child is laid
				// out again during a drag.
				if (frameCounter % 2 == 0) {
					childLayoutParams.y = newClipY;
					childView.setLayoutParams(childLayoutParams);
				}

				frameCounter++;
			}

		} else if (y != maxY) {
			// Away from both edges, any leftover child offset is reset to 0, again only on even
			// counts.
			if (frameCounter % 2 == 0 && childLayoutParams.y != 0) {
				childLayoutParams.y = 0;
				childView.setLayoutParams(childLayoutParams);
			}
			frameCounter++;
		}
	}

	private static final float LIMIT_MIN_Y_PERCENT = 0.7f; // 最多移动height的%70

	/**
	 * 用于获取状态栏的高度。
	 * 
	 * @return 返回状态栏高度的像素值。
	 */
	private int getStatusBarHeight() {
		if (DraggableFrameLayout.statusBarHeight == -1) {
			DraggableFrameLayout.statusBarHeight = AppTools
					.getStatusBarHeight(getContext());
		}

		return DraggableFrameLayout.statusBarHeight;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AppPreferences.instance(getContext()).putInt(
				"phone_show_window_position_x", currentX);
		AppPreferences.instance(getContext()).putInt(
				"phone_show_window_position_y", currentY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 初始值从配置中读取
		currentX = AppPreferences.instance(getContext()).getInt(
				"phone_show_window_position_x", 0);
		currentY = AppPreferences.instance(getContext()).getInt(
				"phone_show_window_position_y", 0);

		if (mWindowManager == null) {
			mWindowManager = (WindowManager) getContext()
					.getApplicationContext().getSystemService(
							Context.WINDOW_SERVICE);
		}

		// 先更新窗体位置
		WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
		// When CallShowService.isGiONEEPhone() is true, the saved y is not applied and the window
		// keeps the y it was added with.
		if (!CallShowService.isGiONEEPhone()) {
			layoutParams.y = currentY;
		}
		mWindowManager.updateViewLayout(this, layoutParams);
	}
}
