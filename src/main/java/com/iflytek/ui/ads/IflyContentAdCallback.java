/*
 * Converts the home content native ads into a list section for the ContentAdLoadCallback, or
 * resets the content source on failure.
 */
package com.iflytek.ui.ads;

import com.iflytek.http.bean.Colres;
import com.iflytek.ui.fragment.recommend.ContentAdLoadCallback;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the first native ad of the home content position into a list row.
 */
public class IflyContentAdCallback {

    private final AdConfigManager config;
    private final ContentAdLoadCallback callback;

    public IflyContentAdCallback(AdConfigManager config, ContentAdLoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void onLoaded(List<NativeADDataRef> ads) {
        // A null or empty list, or a null first ad, is handled as a failed load.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            onFailed();
            return;
        }
        NativeADDataRef ad = ads.get(0);
        // The first ad becomes a child entry that carries its title and image.
        Colres child = new Colres();
        child.type = Colres.CONTENT_AD_TYPE;
        child.name = ad.getTitle();
        child.fimg = ad.getImage();
        // The child is wrapped in a parent of the same type and name with a one-item cols list.
        // This gives it the parent-with-children shape of a column holding a single entry.
        Colres colres = new Colres();
        colres.type = Colres.CONTENT_AD_TYPE;
        colres.name = child.name;
        colres.cols = new ArrayList<Colres>();
        colres.cols.add(child);
        callback.onLoaded(colres);
    }

    public void onFailed() {
        // contentAdSource goes to 0 before the callback hears.
        config.contentAdSource = 0;
        callback.onFailed();
    }
}
