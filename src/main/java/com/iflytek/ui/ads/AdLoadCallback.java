/*
 * Forwards the discovery banner's load result to an AdsLoadListener. It tags the result with the
 * config's adType as read at delivery time, not at construction.
 */
package com.iflytek.ui.ads;

/**
 * Passes the result of the discovery tab's AdMob banner on to the tab.
 */
public class AdLoadCallback {

    private final AdConfigManager config;
    private final AdsLoadListener listener;

    public AdLoadCallback(AdConfigManager config, AdsLoadListener listener) {
        this.config = config;
        this.listener = listener;
    }

    /**
     * With a null listener the result is dropped.
     */
    public void onLoaded(Object ad) {
        if (listener != null) {
            listener.onAdsLoaded(true, ad, config.adType);
        }
    }

    public void onFailed() {
        if (listener != null) {
            // A failure passes no ad object but still passes the current adType.
            listener.onAdsLoaded(false, null, config.adType);
        }
    }
}
