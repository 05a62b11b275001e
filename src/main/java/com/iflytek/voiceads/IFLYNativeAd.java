package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.voiceads.dex.SDKLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Native ad loader. Without the ad SDK's implementation every load answers onAdFailed with
 * {@link AdError#ERROR_NO_AD}.
 */
public class IFLYNativeAd {

    private final Context context;
    private final String adUnitId;
    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<String, String>();

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    /** Asks for count ads. */
    public void loadAd(int count) {
        SDKLogger.d("native " + adUnitId + ": no ad");
        if (listener != null) {
            listener.onAdFailed(new AdError(AdError.ERROR_NO_AD));
        }
    }
}
