/*
 * Runs a fixed-rate countdown on a java.util.Timer. start schedules a RingDetailEntityTimerTask
 * that subtracts the interval from mTime each tick, and cancel shuts down both the task and the
 * timer.
 */
package com.iflytek.ui.viewentity;

import java.util.Timer;
import java.util.TimerTask;

public class RingDetailEntityTimerOpertaer
{
	protected Timer mMyTimer;
	protected TimerTask mTask;
	final RingDetailEntity entity;
	protected int mTime;
	int mEndTime;
	protected int mTimeInterval;
	/**
	 * Blocks start while a countdown runs; only cancel clears it.
	 */
	private boolean mWorking;

	public RingDetailEntityTimerOpertaer(RingDetailEntity entity)
	{
		this.entity = entity;
		this.mTime = 0;
		this.mTimeInterval = 1000;
		this.mWorking = false;
	}

	public void cancel()
	{
		if (this.mTask != null)
		{
			this.mTask.cancel();
			this.mTask = null;
		}
		if (this.mMyTimer != null)
		{
			this.mMyTimer.cancel();
			this.mMyTimer = null;
		}
		this.mWorking = false;
	}

	// Counts mTime down by the interval until it reaches the end time
	public void start(int timeInterval, int time, int endTime)
	{
		// Only an end time of zero or below is accepted. For example, time 5000, interval 1000 and
		// end 0 ticks at once, then cancels itself on the fifth tick when mTime reaches 0.
		if ((endTime > 0) || (this.mWorking))
			return;
		this.mWorking = true;
		this.mEndTime = endTime;
		this.mTimeInterval = timeInterval;
		this.mTime = time;
		this.mMyTimer = new Timer();
		this.mTask = new RingDetailEntityTimerTask(this);
		this.mMyTimer.schedule(this.mTask, 0L, this.mTimeInterval);
	}
}
