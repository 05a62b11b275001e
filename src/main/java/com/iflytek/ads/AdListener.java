/*
 * The callbacks default to doing nothing, so AdView's immediate failure calls are harmless for a
 * listener that overrides none of them.
 */
package com.iflytek.ads;

import android.view.View;

/**
 * Callbacks of an ad load. Every method has an empty default so callers override only the ones
 * they use; this build has no ad network, so loads always end in onAdLoadResult(false, ...) /
 * onADLoadFailed.
 */
public interface AdListener {

    /** Splash-style result: whether an ad came back, the ad object (an AdInfo) and its type. */
    default void onAdLoadResult(boolean success, Object ad, int adType) {
    }

    default void onADLoadSuccess(View adView) {
    }

    /**
     * Receives AdView.ERROR_NO_AD and its message from the banner-style loadAd.
     */
    default void onADLoadFailed(int errorCode, String errorMessage) {
    }

    default void onADClose() {
    }
}
