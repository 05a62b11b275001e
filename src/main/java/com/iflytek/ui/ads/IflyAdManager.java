/*
 * Singleton that keeps the iFLY ad objects and three SDK listeners. Two native-ad listeners serve
 * the home banner and content positions, and one banner listener serves the mine tab. Each
 * listener looks up its callback field when the SDK calls it, so a page registers by setting the
 * field and unregisters by nulling it, and events with no callback are dropped. Confirm, cancel,
 * click and exposure events are ignored.
 */
package com.iflytek.ui.ads;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

/**
 * The iFLY SDK ads of the home page (banner and content row, native ads) and of the mine tab
 * (banner view); each SDK listener hands its result to the callback of the page that asked.
 */
public class IflyAdManager {

    private static IflyAdManager instance;

    public IFLYNativeAd bannerNativeAd;
    public IFLYNativeAd contentNativeAd;
    public IFLYBannerAd bannerAd;
    /**
     * Set per page and read on every SDK event.
     */
    public IflyBannerAdCallback bannerLoadCallback;
    public IflyContentAdCallback contentLoadCallback;
    public IflyAdCallback callback;

    public final IFLYNativeListener bannerAdListener = new IFLYNativeListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> ads) {
            // The whole list goes to the callback, which uses only the first ad.
            if (bannerLoadCallback != null) {
                bannerLoadCallback.onLoaded(ads);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            // The SDK error is not passed on, so the callback only learns that loading failed.
            if (bannerLoadCallback != null) {
                bannerLoadCallback.onFailed();
            }
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    };

    public final IFLYNativeListener contentAdListener = new IFLYNativeListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> ads) {
            // Mirrors the banner listener but feeds the content callback.
            if (contentLoadCallback != null) {
                contentLoadCallback.onLoaded(ads);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            if (contentLoadCallback != null) {
                contentLoadCallback.onFailed();
            }
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    };

    public final IFLYAdListener bannerListener = new IFLYAdListener() {
        @Override
        public void onAdReceive() {
            // Receipt of the banner counts as loaded for the mine tab.
            if (callback != null) {
                callback.onLoaded();
            }
        }

        @Override
        public void onAdFailed(AdError error) {
            if (callback != null) {
                callback.onFailed();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdExposure() {
        }

        @Override
        public void onAdClose() {
            // A closed banner counts as a failure, so the mine tab source resets to 0 and the tab
            // hears onAdFailed.
            if (callback != null) {
                callback.onFailed();
            }
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onCancel() {
        }
    };

    public static synchronized IflyAdManager getInstance() {
        if (instance == null) {
            instance = new IflyAdManager();
        }
        return instance;
    }
}
