/*
 * Turns the home content AdMob result into a list entry for the ContentAdLoadCallback, or resets
 * the content source on failure.
 */
package com.iflytek.ui.ads;

import android.view.View;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.fragment.recommend.ContentAdLoadCallback;

/**
 * Puts the loaded AdMob native express view into the home list as a row of its own.
 */
public class AdmobContentAdCallback {

    private final AdConfigManager config;
    private final ContentAdLoadCallback callback;

    public AdmobContentAdCallback(AdConfigManager config, ContentAdLoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void onLoaded(View adLayout) {
        // The entry carries only its type, so the loaded view is reachable only through
        // AdManager.admobExpressView.
        AdManager.getInstance().admobExpressView = adLayout;
        Colres colres = new Colres();
        colres.type = Colres.ADMOB_CONTENT_AD_TYPE;
        callback.onAdmobLoaded(colres);
    }

    public void onFailed() {
        // Set to 0 before the callback hears, so the source already reads as none when it does.
        config.contentAdSource = 0;
        callback.onFailed();
    }
}
