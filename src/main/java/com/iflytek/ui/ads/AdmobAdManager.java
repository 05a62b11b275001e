/*
 * Singleton that shares one AdMob listener between the home content position and the mine tab.
 */
package com.iflytek.ui.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;

/**
 * The AdMob ads of the home content row (a native express view in its own layout) and of the mine
 * tab (a banner view); the listener hands the result to the callback of the page that asked.
 */
public class AdmobAdManager {

    private static AdmobAdManager instance;

    /**
     * The layout handed to the content callback when the ad loads.
     */
    public View adLayout;
    public BaseAdView adView;
    public AdmobContentAdCallback loadCallback;
    public AdmobAdCallback callback;

    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // One listener serves both positions, so each callback that is set hears every event.
            // Nulling a callback, as releaseAd does for the mine tab, is what stops it hearing.
            if (loadCallback != null) {
                loadCallback.onLoaded(adLayout);
            }
            if (callback != null) {
                callback.onLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failure reaches both callbacks the same way, and each one resets its own source.
            if (loadCallback != null) {
                loadCallback.onFailed();
            }
            if (callback != null) {
                callback.onFailed();
            }
        }
    };

    public static synchronized AdmobAdManager getInstance() {
        if (instance == null) {
            instance = new AdmobAdManager();
        }
        return instance;
    }
}
