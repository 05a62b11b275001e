/*
 * Converts the home banner's native ads into a Colres banner entry for the BannerAdLoadCallback,
 * or reports failure.
 */
package com.iflytek.ui.ads;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.fragment.recommend.BannerAdLoadCallback;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

/**
 * Turns the first native ad of the home banner position into a banner entry.
 */
public class IflyBannerAdCallback {

    private final AdConfigManager config;
    private final BannerAdLoadCallback callback;

    public IflyBannerAdCallback(AdConfigManager config, BannerAdLoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void onLoaded(List<NativeADDataRef> ads) {
        // A null or empty list, or a null first ad, is treated as a failed load, which also resets
        // the banner source.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            onFailed();
            return;
        }
        // Only the first ad is used and the rest are dropped.
        NativeADDataRef ad = ads.get(0);
        Colres colres = new Colres();
        colres.type = Colres.BANNER_AD_TYPE;
        // The entry carries only the title and the image. No target id is set.
        colres.name = ad.getTitle();
        colres.fimg = ad.getImage();
        callback.onLoaded(colres);
    }

    public void onFailed() {
        // bannerAdSource goes to 0 before the callback hears.
        config.bannerAdSource = 0;
        callback.onFailed();
    }
}
