/*
 * Moves the splash screen on exactly once, whichever comes first: a tap on the ad or the timed
 * run.
 */
package com.iflytek.ui.guide;

import android.view.View;

/**
 * The shown splash ad: a tap on it, or the end of its showing time (run), moves the screen on.
 */
class AdClickListener implements View.OnClickListener, Runnable {

    private final SplashAdActivity activity;
    private final View adView;

    AdClickListener(SplashAdActivity activity, View adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        finishAd();
    }

    @Override
    public void run() {
        finishAd();
    }

    private void finishAd() {
        // adShown makes the second trigger a no-op, so a tap after the timer fired, or the timer
        // after a tap, never calls goNext again.
        if (activity.adShown || activity.isFinishing()) {
            return;
        }
        activity.adShown = true;
        // Clearing the click listener stops further taps on the same view.
        if (adView != null) {
            adView.setOnClickListener(null);
        }
        SplashAdActivity.goNext(activity);
    }
}
