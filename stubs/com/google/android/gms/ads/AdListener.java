package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener (not served): told how an ad request ended. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
