/*
 * Singleton that keeps the discovery and recommend ad objects shared between pages. It relays the
 * discovery AdMob banner's load events to the registered AdLoadCallback. Its static helpers open a
 * detail page or a list page for a Colres entry. The splash request always answers that there is
 * no ad.
 */
package com.iflytek.ui.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.iflytek.http.bean.Colres;
import com.iflytek.ui.CatOrColumnListActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.voiceads.IFLYFullScreenAd;
import com.iflytek.utility.StringUtils;

/**
 * The ads of the discovery tab and the recommend list, and the pages an ad or a home entry opens.
 */
public class AdManager {

    private static AdManager instance;

    /**
     * Set by the page that wants the discovery result. The listener below reads it only when an
     * event arrives.
     */
    public AdLoadCallback loadCallback;
    public AdView discoveryAdView;
    /**
     * Filled by AdmobContentAdCallback with the loaded native express layout.
     */
    public View admobExpressView;
    public Object adReceiver;
    public IFLYFullScreenAd interstitialAd;
    public IFLYFullScreenAd splashAd;
    public IFLYFullScreenAd nativeAd;
    public Object feedAd;

    /** Tells the discovery callback how its AdMob banner loaded. */
    public final AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // One listener instance is shared, so only the callback registered when the banner
            // finishes hears the event, and a null callback drops it.
            if (loadCallback != null) {
                // The banner view itself is passed on as the ad object.
                loadCallback.onLoaded(discoveryAdView);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (loadCallback != null) {
                loadCallback.onFailed();
            }
        }
    };

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** The splash ad needs a full-screen ad file, which no SDK here hands out. */
    boolean loadSplashAd(Activity activity, AdConfigManager.SplashAdCallback callback) {
        // The callback is told synchronously, before false returns to the caller.
        if (callback != null) {
            callback.onNoAd();
        }
        return false;
    }

    public static void openProgram(Activity activity, String fromPid, Colres colres) {
        // Opens the page with no tag location.
        openProgram(activity, fromPid, colres, null);
    }

    /** A work (program) opens its ring detail; a category entry opens its column list. */
    public static void openProgram(Activity activity, String fromPid, Colres colres, String tagLoc) {
        // A null page or a null entry does nothing.
        if (activity == null || colres == null) {
            return;
        }
        // Only PROGINFO entries go to the ring detail. Every other type, unknown ones included,
        // opens the column list.
        if (Colres.PROGINFO.equals(colres.type)) {
            // A program without a target id opens nothing.
            if (StringUtils.isEmpty(colres.targetid)) {
                return;
            }
            Intent intent = new Intent(activity, RingDetailActivity.class);
            intent.putExtra("workid", colres.targetid);
            intent.putExtra("from_pid", fromPid);
            intent.putExtra("tag_loc", tagLoc);
            activity.startActivity(intent);
        } else {
            CatOrColumnListActivity.start(activity, colres, tagLoc);
        }
    }

    /** A picture or video album opens its detail page. */
    public static void openAlbum(Activity activity, String tagLoc, Colres colres) {
        // A null page, a null entry or an empty target id opens nothing.
        if (activity == null || colres == null || StringUtils.isEmpty(colres.targetid)) {
            return;
        }
        Intent intent = new Intent(activity, KuRingDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("kuring_res_id", colres.targetid);
        // The resource type sent is always the fixed "3".
        bundle.putString("kuring_res_type", "3");
        bundle.putString("tag_loc", tagLoc);
        // The detail page gets its arguments as one bundle under key_item, not as top-level
        // extras.
        intent.putExtra("key_item", bundle);
        activity.startActivity(intent);
    }
}
