/*
 * Bridges the ad config's callback to the splash screen. Either answer first cancels the wait,
 * then shows the ad or moves the screen on.
 */
package com.iflytek.ui.guide;

import com.iflytek.ui.ads.AdConfigManager;

/**
 * The third-party splash ad: shown when it is ready, else the screen moves on.
 */
class SplashAdListener implements AdConfigManager.SplashAdCallback {

    private final SplashAdActivity activity;

    SplashAdListener(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdReady(String adPath) {
        // Cancelled before acting, so the wait does not also fire. A screen that is already
        // finishing ignores a late answer.
        SplashAdActivity.cancelWaiting(activity);
        if (!activity.isFinishing()) {
            activity.showAd(adPath, activity.adView);
        }
    }

    @Override
    public void onNoAd() {
        SplashAdActivity.cancelWaiting(activity);
        if (!activity.isFinishing()) {
            SplashAdActivity.goNext(activity);
        }
    }
}
