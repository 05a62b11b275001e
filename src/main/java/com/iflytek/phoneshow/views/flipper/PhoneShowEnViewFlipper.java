/*
 * Advances to the next child every mFlipInterval milliseconds while the view is both attached to a
 * window and started. updateRunning derives mRunning from those two flags and only posts or
 * removes the repeating runnable when that derived value changes, so repeated start calls never
 * queue a second loop. Each run reposts itself, so a changed interval takes effect from the next
 * step.
 */
package com.iflytek.phoneshow.views.flipper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows its children one after another, the next one every flip interval, while it is on screen
 * and flipping.
 */
public class PhoneShowEnViewFlipper extends PhoneShowEnViewAnimator {

	private static final int DEFAULT_INTERVAL = 3000;

	private int mFlipInterval = DEFAULT_INTERVAL;
	private boolean mAutoStart = false;
	private boolean mStarted = false;
	private boolean mAttached = false;
	private boolean mRunning = false;

	private final Runnable mFlipRunnable = new Runnable() {
		@Override
		public void run() {
			// A run already dequeued after stopping sees mRunning false and neither advances nor
			// reposts.
			if (mRunning) {
				showNext();
				postDelayed(mFlipRunnable, mFlipInterval);
			}
		}
	};

	public PhoneShowEnViewFlipper(Context context) {
		super(context);
	}

	public PhoneShowEnViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFlipInterval(int milliseconds) {
		mFlipInterval = milliseconds;
	}

	public void setAutoStart(boolean autoStart) {
		mAutoStart = autoStart;
	}

	public void startFlipping() {
		mStarted = true;
		updateRunning();
	}

	public void stopFlipping() {
		mStarted = false;
		updateRunning();
	}

	public boolean isFlipping() {
		// Reports the requested state; it is true while detached even though nothing is flipping.
		return mStarted;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		// Auto start sets mStarted, which survives a detach, so reattaching resumes flipping.
		if (mAutoStart) {
			startFlipping();
		}
		updateRunning();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mAttached = false;
		updateRunning();
	}

	private void updateRunning() {
		boolean running = mAttached && mStarted;
		if (running != mRunning) {
			if (running) {
				postDelayed(mFlipRunnable, mFlipInterval);
			} else {
				removeCallbacks(mFlipRunnable);
			}
			mRunning = running;
		}
	}
}
