/*
 * Each run shows the remaining seconds, then takes one off. Starting from 60, the text counts from
 * 60 down to 1, and the next run, at 0, calls stopCountdown.
 */
package com.iflytek.ui;

/**
 * One second less to wait before the code can be asked for again; at 0 the page offers it.
 */
class CountdownTickRunnable implements Runnable {

    private final LoginResultActivity activity;

    CountdownTickRunnable(LoginResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdownSeconds <= 0) {
            activity.stopCountdown();
            return;
        }
        activity.timeTextView.setText(activity.countdownSeconds + "秒后重新获取");
        activity.countdownSeconds--;
    }
}
