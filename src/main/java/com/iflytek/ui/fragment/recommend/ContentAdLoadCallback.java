/*
 * Takes the result of a content ad load, with separate paths for a regular ad and one reported
 * through onAdmobLoaded. Both loaded paths pass the Colres to the fragment through its
 * runOnUiThread. A failure calls resetContentAdLoading on the calling thread.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.http.bean.Colres;

/**
 * Puts a loaded content ad into the home list; a failed load may be tried again later.
 */
public class ContentAdLoadCallback {

    private final RecommendTabFragmentV6 fragment;

    public ContentAdLoadCallback(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    public void onLoaded(final Colres colres) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecommendTabFragmentV6.onContentAdLoaded(fragment, colres);
            }
        });
    }

    public void onAdmobLoaded(final Colres colres) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecommendTabFragmentV6.onAdmobContentAdLoaded(fragment, colres);
            }
        });
    }

    /**
     * This call is not posted: the reset runs on whichever thread reports the failure.
     */
    public void onFailed() {
        RecommendTabFragmentV6.resetContentAdLoading(fragment);
    }
}
