/*
 * Relays the mine tab's iFLY banner result to its AdLoadListener.
 */
package com.iflytek.ui.ads;

import com.iflytek.ui.fragment.minetab.AdLoadListener;

/**
 * Result of the mine tab's iFLY banner.
 */
public class IflyAdCallback {

    private final AdConfigManager config;
    private final AdLoadListener listener;

    public IflyAdCallback(AdConfigManager config, AdLoadListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void onLoaded() {
        listener.onAdLoaded();
    }

    public void onFailed() {
        // adSource is cleared before the listener hears. IflyAdManager also routes a closed banner
        // here.
        config.adSource = 0;
        listener.onAdFailed();
    }
}
