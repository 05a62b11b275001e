/*
 * Lazily created singleton that keeps the iFLY banner objects, their listener and the load
 * callbacks reachable across the home page's tabs.
 */
package com.iflytek.ui.ads;

import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYBannerAd;

/**
 * The banner ads the home page keeps between its tabs; they are destroyed when it closes.
 */
public class BannerAdHolder {

    private static BannerAdHolder instance;

    /**
     * Plain public slots with no synchronization, where each assignment replaces the previous
     * object.
     */
    public IFLYBannerAd bannerAd;
    public IFLYBannerAd adView;
    public IFLYAdListener adListener;
    public AdsLoadListener adCallback;
    public AdLoadCallback adLoader;

    public static synchronized BannerAdHolder getInstance() {
        if (instance == null) {
            instance = new BannerAdHolder();
        }
        return instance;
    }
}
