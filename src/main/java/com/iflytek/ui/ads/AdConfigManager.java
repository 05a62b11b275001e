/*
 * Holds the ad source state of the current home page in a replaceable singleton and reads each
 * position's switch value from the app's server configs. The static lookups go through
 * MyApplication's configs and its mAdsOn map, keyed by position id. The instance fields are
 * written by the load callbacks, which reset a source to 0 when its ad fails. init swaps in a new
 * instance, so code that kept the old one goes on writing to state that getInstance no longer
 * returns.
 */
package com.iflytek.ui.ads;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult$AdsOnInfo;
import com.iflytek.ui.MyApplication;

/**
 * Which ad each ad position shows, from the server configs ("switch" list): per position id
 * ("002" home banner, "003" home content, "004" mine tab, "005" discovery) the value "0" is off,
 * "1" the iFLY ad SDK, "2" AdMob. A position the configs don't name shows no ad.
 */
public class AdConfigManager {

    /**
     * Made lazily by getInstance and replaced by init.
     */
    private static AdConfigManager instance;

    /** Ad source of the discovery tab, the home banner, the home content row, the mine tab. */
    public int adType;
    public int bannerAdSource;
    public int contentAdSource;
    public int adSource;

    /** Result of asking for the splash ad. */
    public interface SplashAdCallback {
        void onAdReady(String adPath);

        void onNoAd();
    }

    public static synchronized AdConfigManager getInstance() {
        if (instance == null) {
            instance = new AdConfigManager();
        }
        return instance;
    }

    /** Forgets the state of every position (when the home page closes). */
    public static synchronized void init() {
        // A new object replaces the old one instead of having its fields cleared, so every source
        // returns to its default 0 in one step.
        instance = new AdConfigManager();
    }

    /** The configured value of an ad position, null when the configs don't name it. */
    public static String getConfig(String positionId) {
        QueryConfigsResult configs = MyApplication.getInstance().getConfigs();
        // Missing configs, or configs without the ad map, give null, the same as a position the
        // configs don't name.
        if (configs == null || configs.mAdsOn == null) {
            return null;
        }
        QueryConfigsResult$AdsOnInfo info = configs.mAdsOn.get(positionId);
        return info != null ? info.mOn : null;
    }

    /**
     * getAdSource and getAdSwitch both return the raw config value. That one value decides whether
     * the position is on and which SDK serves it.
     */
    public static String getAdSource(String positionId) {
        return getConfig(positionId);
    }

    public static String getAdSwitch(String positionId) {
        return getConfig(positionId);
    }

    /** Drops the ad views of a position (4: the mine tab). */
    public static void releaseAd(int position) {
        // Only the mine tab is released here. Clearing both managers' callbacks stops a late SDK
        // result from reaching the tab, and other positions are left as they are.
        if (position == 4) {
            AdmobAdManager.getInstance().callback = null;
            IflyAdManager.getInstance().callback = null;
        }
    }

    /** The splash has a position of its own ("001"); its ad file comes from the ad SDK. */
    public boolean showSplashAd(Activity activity, SplashAdCallback callback) {
        String source = getConfig("001");
        // Null (not configured) and "0" both mean off, so false returns without AdManager being
        // asked.
        if (source == null || "0".equals(source)) {
            return false;
        }
        return AdManager.getInstance().loadSplashAd(activity, callback);
    }

    /**
     * Same as showSplashAd.
     */
    public boolean loadSplashAd(Activity activity, SplashAdCallback callback) {
        return showSplashAd(activity, callback);
    }

    /** An ad position was closed (5: discovery): it has no source until it loads again. */
    public void updateAdState(int position) {
        // Other positions keep their source.
        if (position == 5) {
            adType = 0;
        } else if (position == 4) {
            adSource = 0;
        }
    }

    /** The ad view is on screen (at least half of it shows). */
    public boolean checkExposure(View view, int position) {
        if (view == null || !view.isShown()) {
            return false;
        }
        android.graphics.Rect rect = new android.graphics.Rect();
        // Half-visible test. For a 200-pixel-high view with 100 pixels visible, 100 * 2 >= 200
        // passes, while 99 visible pixels fail.
        return view.getLocalVisibleRect(rect) && rect.height() * 2 >= view.getHeight();
    }

    public void trackView(View view, int position) {
        checkExposure(view, position);
    }

    /** Touches on an ad are handled by the ad's own view. */
    public void trackTouch(MotionEvent event, int position) {
    }
}
