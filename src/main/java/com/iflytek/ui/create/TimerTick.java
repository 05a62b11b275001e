package com.iflytek.ui.create;

import java.util.TimerTask;

/**
 * One tick of the detail player's timer: the time left goes down and the progress is shown; the
 * timer stops at the end time.
 */
public class TimerTick extends TimerTask {
    final TimerOpertaer opertaer;

    public TimerTick(TimerOpertaer opertaer) {
        this.opertaer = opertaer;
    }

    @Override
    public void run() {
        opertaer.entity.updatePlayDuration();
        opertaer.mTime -= opertaer.mTimeInterval;
        if (opertaer.mTime <= opertaer.mEndTime) {
            opertaer.cancel();
        }
    }
}
