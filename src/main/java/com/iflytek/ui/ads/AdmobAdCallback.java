/*
 * Relays the mine tab's AdMob banner result to the tab's AdLoadListener.
 */
package com.iflytek.ui.ads;

import com.iflytek.ui.fragment.minetab.AdLoadListener;

/**
 * Result of the mine tab's AdMob banner.
 */
public class AdmobAdCallback {

    private final AdConfigManager config;
    private final AdLoadListener listener;

    public AdmobAdCallback(AdConfigManager config, AdLoadListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void onLoaded() {
        // Requires a non-null listener.
        listener.onAdLoaded();
    }

    public void onFailed() {
        // The mine tab source is reset to 0 before the listener hears, so the listener already
        // sees the position without a source.
        config.adSource = 0;
        listener.onAdFailed();
    }
}
