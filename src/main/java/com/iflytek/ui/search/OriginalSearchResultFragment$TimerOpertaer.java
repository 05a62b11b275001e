/*
 * Runs a periodic tick on a java.util.Timer thread. Each tick advances a counter by the interval
 * and asks the owning fragment to repaint play progress, until the counter reaches the end time.
 */
package com.iflytek.ui.search;

import java.util.Timer;
import java.util.TimerTask;

public class OriginalSearchResultFragment$TimerOpertaer {
	protected Timer mMyTimer;
	protected TimerTask mTask;
	protected int mTimeInterval;
	protected int mTime;
	int mEndTime;
	final OriginalSearchResultFragment fragment;

	public OriginalSearchResultFragment$TimerOpertaer(final OriginalSearchResultFragment fragment) {
		this.fragment = fragment;
		mTime = 0;
		mTimeInterval = 1000;
	}

	public int getCurTime() {
		return mTime;
	}//end getCurTime

	public void cancel() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}// end if

		if (mMyTimer != null) {
			mMyTimer.cancel();
			mMyTimer = null;
		}// end if

	}// end cancel

	public void start(int timeInterval, int startTime, int endTime) {
		if (endTime > 0) {
			mEndTime = endTime;
			mTimeInterval = timeInterval;
			mTime = startTime;
			mMyTimer = new Timer();
			mTask = new TimerTask() {
				@Override
				public void run() {
					// The first run fires at once, so the first tick already holds startTime plus
					// the interval; e.g. start(500, 0, 3000) repaints at 500 through 2500 and
					// stops this TimerTask on the sixth tick.
					mTime += mTimeInterval;
					if (mTime >= mEndTime) {
						cancel();
					} else {
						fragment.updatePlayDuration();
					}// end if
				}// end run
			};// end object
			mMyTimer.schedule(mTask, 0, timeInterval);
		}// end if
	}// end start
}// end OriginalSearchResultFragment$TimerOpertaer
