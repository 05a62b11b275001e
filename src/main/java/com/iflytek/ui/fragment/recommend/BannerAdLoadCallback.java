/*
 * Takes the result of a banner ad load. A loaded Colres is handed to
 * RecommendTabFragmentV6.onBannerAdLoaded through the fragment's runOnUiThread. A failure calls
 * resetBannerAdLoading straight away, on the calling thread.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.http.bean.Colres;

/**
 * Puts a loaded banner ad into the home banners; a failed load may be tried again later.
 */
public class BannerAdLoadCallback {

    private final RecommendTabFragmentV6 fragment;

    public BannerAdLoadCallback(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    public void onLoaded(final Colres colres) {
        // The hand-off is posted rather than called directly, so the banner update runs where the
        // fragment runs its UI work and not on the loader's thread.
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecommendTabFragmentV6.onBannerAdLoaded(fragment, colres);
            }
        });
    }

    public void onFailed() {
        RecommendTabFragmentV6.resetBannerAdLoading(fragment);
    }
}
