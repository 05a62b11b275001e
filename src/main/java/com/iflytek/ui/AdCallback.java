/*
 * Routes the splash ad result to SplashActivity's static helpers: a ready path goes to
 * showSplashAd, and no ad goes to clearAdWaiting.
 */
package com.iflytek.ui;

import com.iflytek.ui.ads.AdConfigManager;

/**
 * Result of asking for the splash ad: a ready ad file is shown; without one the splash goes on.
 */
class AdCallback implements AdConfigManager.SplashAdCallback {

    private final SplashActivity activity;

    AdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(String adPath) {
        SplashActivity.showSplashAd(activity, adPath);
    }

    @Override
    public void onNoAd() {
        SplashActivity.clearAdWaiting(activity);
    }
}
