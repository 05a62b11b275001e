/*
 * Timer task that runs on the timer's own thread and only hands each tick to postCountdownTick,
 * which does the work.
 */
package com.iflytek.ui;

import java.util.TimerTask;

/**
 * Once a second while waiting for the code: the countdown moves on (on the main thread).
 */
class CountdownTimerTask extends TimerTask {

    private final LoginResultActivity activity;

    CountdownTimerTask(LoginResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginResultActivity.postCountdownTick(activity);
    }
}
