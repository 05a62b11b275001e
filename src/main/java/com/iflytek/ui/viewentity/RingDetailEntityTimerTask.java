/*
 * Timer tick for RingDetailEntityTimerOpertaer: lowers its shared mTime and refreshes the entity's
 * play duration only while mCurPlayCategory is -2.
 */
package com.iflytek.ui.viewentity;

import java.util.TimerTask;

class RingDetailEntityTimerTask extends TimerTask
{
	final RingDetailEntityTimerOpertaer timer;

	RingDetailEntityTimerTask(RingDetailEntityTimerOpertaer timer)
	{
		this.timer = timer;
	}

	@Override
	public void run()
	{
		this.timer.mTime -= this.timer.mTimeInterval;
		if (this.timer.mTime <= this.timer.mEndTime)
			cancel();
		else if (this.timer.entity.mCurPlayCategory == -2)
			this.timer.entity.updatePlayDuration();
	}
}
