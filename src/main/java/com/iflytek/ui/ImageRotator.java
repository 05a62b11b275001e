/*
 * Holds the timer and task that turn the pictures. stopTimer cancels the task before the timer and
 * nulls both, so it can be called repeatedly and a new timer set up afterwards.
 */
package com.iflytek.ui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns the splash pictures on a timer (every period milliseconds).
 */
class ImageRotator {

    final SplashActivity activity;
    long period;
    Timer timer;
    TimerTask task;

    ImageRotator(SplashActivity activity) {
        this.activity = activity;
    }

    final void stopTimer() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
