/*
 * A down event within one twentieth of the width from an enabled edge starts tracking; while
 * tracking, the layout intercepts the gesture so children no longer receive it, and on release it
 * finishes the hosting activity if the finger moved more than a third of the width.
 */
package com.iflytek.phoneshow.player.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A page frame that closes its activity when the user swipes in from a tracked edge.
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * Bit flags; EDGE_LEFT | EDGE_RIGHT tracks both edges.
	 */
	public static final int EDGE_LEFT = 1;
	public static final int EDGE_RIGHT = 2;

	private int mEdgeFlags = EDGE_LEFT;
	private boolean mEnable = true;
	private float mDownX;
	private boolean mTracking;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlags = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			// Example: a width of 1080 gives a 54 px edge zone and a 360 px distance to close.
			float edge = getWidth() / 20f;
			mTracking = ((mEdgeFlags & EDGE_LEFT) != 0 && mDownX < edge)
					|| ((mEdgeFlags & EDGE_RIGHT) != 0 && mDownX > getWidth() - edge);
		}
		return mTracking || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTracking && ev.getAction() == MotionEvent.ACTION_UP) {
			mTracking = false;
			// The distance is absolute, so movement in either direction counts; only an Activity
			// context is finished.
			if (Math.abs(ev.getX() - mDownX) > getWidth() / 3f && getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
			return true;
		}
		return mTracking || super.onTouchEvent(ev);
	}
}
