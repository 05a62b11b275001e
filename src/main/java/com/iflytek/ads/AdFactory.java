/*
 * Keeps one AdView per slot id in a lazily created singleton, so getAd, getAdLoader and
 * getAdPlugin all return the same slot object, and its listener state, for the same id. createAd
 * skips the map and gives each caller a separate object.
 */
package com.iflytek.ads;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the ad slot objects by slot id ("001" splash, "006" set-ring success, "007"
 * interstitial, "009"/"011" list banners). The slots answer "no ad" (see {@link AdView}).
 */
public final class AdFactory {

    private static AdFactory instance;

    /**
     * Maps each slot id to its shared AdView. An entry is added on the first request for an id and
     * never removed.
     */
    private final Map<String, AdView> slots = new HashMap<String, AdView>();

    private AdFactory() {
    }

    public static synchronized AdFactory getInstance() {
        if (instance == null) {
            instance = new AdFactory();
        }
        return instance;
    }

    /**
     * Get-or-create runs under the instance lock, so two threads asking for a new id at once still
     * share one AdView.
     */
    private synchronized AdView slot(String adId) {
        AdView view = slots.get(adId);
        if (view == null) {
            view = new AdView(adId);
            slots.put(adId, view);
        }
        return view;
    }

    public static AdView getAd(Activity activity, String adId) {
        return getInstance().slot(adId);
    }

    public static AdView getAdLoader(Activity activity, String adId) {
        return getInstance().slot(adId);
    }

    public static AdView getAdPlugin(Activity activity, String adId) {
        return getInstance().slot(adId);
    }

    /** A fresh slot object, not shared with other callers. */
    public static AdView createAd(Activity activity, String adId) {
        return new AdView(adId);
    }

    /** Called when the app comes back from background: would show a splash ad; there is none. */
    public static void onResumeFromBackground(Context context) {
    }
}
