/*
 * Reports every touch on the banner ad to AdConfigManager, with position 2, and leaves the touch
 * to the view.
 */
package com.iflytek.ui.fragment.recommend;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.ui.ads.AdConfigManager;

/**
 * Touches on the ad among the banners go to the ad's reports (banner ads are position 2).
 */
class BannerAdTouchListener implements View.OnTouchListener {

    private final RecommendTabFragmentV6 fragment;

    BannerAdTouchListener(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AdConfigManager.getInstance().trackTouch(event, 2);
        // Returning false leaves the event unconsumed, so the banner's own scrolling and clicks
        // still happen.
        return false;
    }
}
