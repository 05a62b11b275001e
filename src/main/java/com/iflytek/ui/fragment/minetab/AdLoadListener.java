/*
 * Handles the ad's load results. Both callbacks post to the UI thread and do nothing once
 * adRootView is null, so an answer that arrives after the ad views are gone is dropped.
 */
package com.iflytek.ui.fragment.minetab;

import android.view.View;

/**
 * Shows the mine tab's ad once it has loaded, hides it when it could not load.
 */
public class AdLoadListener {

    private final MineTabFragmentV3 fragment;

    public AdLoadListener(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    public void onAdLoaded() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.adRootView == null) {
                    return;
                }
                // The ad is marked as loaded before the blank, root and close views are shown.
                MineTabFragmentV3.markAdLoaded(fragment);
                fragment.adBlankView.setVisibility(View.VISIBLE);
                fragment.adRootView.setVisibility(View.VISIBLE);
                fragment.adCloseView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onAdFailed() {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.adRootView != null) {
                    fragment.hideAd();
                }
            }
        });
    }
}
