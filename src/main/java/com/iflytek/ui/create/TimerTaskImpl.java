package com.iflytek.ui.create;

import java.util.TimerTask;

/**
 * One second of recording: the count goes on from the time already recorded, and 30 seconds
 * before the end a tip tells how much is left.
 */
public class TimerTaskImpl extends TimerTask {
    final RecordRingFragment$TimerHandler handler;
    private boolean first = true;

    public TimerTaskImpl(RecordRingFragment$TimerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        final RecordRingFragment fragment = handler.fragment;
        // The first run starts from the fragment's mDuration, so a resumed take keeps counting:
        // with 268 the runs give 268, 269, 270.
        if (first) {
            first = false;
            handler.mTime = fragment.mDuration;
        } else {
            handler.mTime += 1;
        }
        fragment.onTimer(handler.mTime);
        // 270 is 30 below the 300 at which TimerTickTask stops recording; mHasCutDownTip limits
        // the tip to one per handler.
        if (!handler.mHasCutDownTip && handler.mTime >= 270) {
            handler.mHasCutDownTip = true;
            fragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.toast("还可以录制30秒");
                }
            });
        }
    }
}
