/*
 * Clicks and timed runs share one path: run clears the ad wait, then enters home unless home is
 * already being entered or the page is finishing.
 */
package com.iflytek.ui;

import android.view.View;

/**
 * The splash ad: a tap or the end of its time enters the home page.
 */
class SplashAdListener implements View.OnClickListener, Runnable {

    private final SplashActivity activity;
    private final View adView;

    SplashAdListener(SplashActivity activity, View adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        run();
    }

    @Override
    public void run() {
        SplashActivity.clearAdWaiting(activity);
        // The enteringHome flag keeps a tap and the timeout from both opening the home page.
        if (!activity.enteringHome && !activity.isFinishing()) {
            activity.enterHome();
        }
    }
}
