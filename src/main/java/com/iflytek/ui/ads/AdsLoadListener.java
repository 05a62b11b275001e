/*
 * Receives whether the ad loaded, the ad object (null on failure) and an id, which AdLoadCallback
 * fills with adType.
 */
package com.iflytek.ui.ads;

/**
 * Whether an ad position got its ad.
 */
public interface AdsLoadListener {

    void onAdsLoaded(boolean success, Object feedObj, int id);
}
