/*
 * Answers every load on the caller's own thread, before the call returns: the banner overload
 * calls onADLoadFailed, and the splash overload calls onAdLoadResult(false, null, 0) and returns
 * false. Each load stores the listener and clears the released flag. releaseAd drops the listener
 * and sets the flag, so isReleased tells whether a release has happened since the last load.
 */
package com.iflytek.ads;

import android.app.Activity;
import android.view.View;

/**
 * An ad slot. This build carries no ad SDK, so every load answers "no ad": the listener is told
 * the load failed and nothing is shown.
 */
public class AdView {

    /** Error code given to listeners: no ad available. */
    public static final int ERROR_NO_AD = -1;
    public static final String ERROR_NO_AD_MESSAGE = "no ad";

    private final String adId;
    private AdListener listener;
    /**
     * Reset to false by either loadAd and set to true only by releaseAd.
     */
    private boolean released;

    public AdView(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /** Loads a banner-style ad for the given slot; answers onADLoadFailed (no ad). */
    public void loadAd(Activity activity, String adId, String from, int count, AdListener listener) {
        this.listener = listener;
        released = false;
        if (listener != null) {
            listener.onADLoadFailed(ERROR_NO_AD, ERROR_NO_AD_MESSAGE);
        }
    }

    /**
     * Loads a splash-style ad. Returns whether a load is still in flight (never: the answer is
     * given at once through onAdLoadResult(false, null, 0)).
     */
    public boolean loadAd(Activity activity, AdListener listener) {
        this.listener = listener;
        released = false;
        if (listener != null) {
            listener.onAdLoadResult(false, null, 0);
        }
        return false;
    }

    /** Shows an interstitial ad; there is none, so this shows nothing and returns false. */
    public boolean show(Activity activity) {
        // Uses this slot's own id; both overloads end in the one that always returns false, so
        // callers take their no-ad path.
        return show(activity, adId);
    }

    public boolean show(Activity activity, String adId) {
        return false;
    }

    public void onAdClicked(View view, String adId) {
    }

    public void releaseAd(String adId) {
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }
}
