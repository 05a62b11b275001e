package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.dex.SDKLogger;
import com.iflytek.voiceads.view.AdLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner ad view. Without the ad SDK's implementation every load answers onAdFailed with
 * {@link AdError#ERROR_NO_AD}.
 */
public class IFLYBannerAd extends AdLayout {

    private final String adUnitId;
    private final Map<String, String> parameters = new HashMap<String, String>();
    private IFLYAdSize adSize = IFLYAdSize.BANNER;

    protected IFLYBannerAd(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context, adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(IFLYAdSize adSize) {
        this.adSize = adSize;
    }

    public IFLYAdSize getAdSize() {
        return adSize;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public void loadAd(IFLYAdListener listener) {
        SDKLogger.d("banner " + adUnitId + ": no ad");
        if (listener != null) {
            listener.onAdFailed(new AdError(AdError.ERROR_NO_AD));
        }
    }

    public void showAd() {
    }
}
