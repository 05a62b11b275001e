/*
 * Counts time with a java.util.Timer: start schedules a TimerTick for this operator at once and
 * then every mTimeInterval milliseconds, and cancel stops both the task and the timer.
 */
package com.iflytek.ui.create;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器
 */
public class TimerOpertaer {

	protected Timer mMyTimer;
	protected TimerTask mTask;
	protected int mTime; // 当前计时
	protected int mTimeInterval; // 定时器的间隔时间，单位毫秒
	int mEndTime; // 结束时间
	private boolean mWorking;
	final CreateRingDetailEntity entity;

	public TimerOpertaer(CreateRingDetailEntity entity2) {
		entity = entity2;
		mTime = 0;
		mTimeInterval = 1000;
		mWorking = false;
	}

	public int getCurTime() {
		return mTime;
	}

	public void cancel() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		if (mMyTimer != null) {
			mMyTimer.cancel();
			mMyTimer = null;
		}
		mWorking = false;
	}

	public void start(int secNumber, int timeLength, int endTime) {
		// Runs only when endTime is zero or less and no timer is already running, so repeated
		// calls do nothing until cancel clears mWorking; counting starts from timeLength.
		if (endTime <= 0 && !mWorking) {
			mWorking = true;
			mEndTime = endTime;
			this.mTimeInterval = secNumber;
			this.mTime = timeLength;
			mMyTimer = new Timer();
			mTask = new TimerTick(this);
			mMyTimer.schedule(mTask, 0, this.mTimeInterval);
		}
	}
}
