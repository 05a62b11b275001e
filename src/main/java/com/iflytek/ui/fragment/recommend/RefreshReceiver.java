/*
 * On the broadcast, asks the fragment to load its top ad and content ad again, then redraws the
 * list if an adapter exists, so the ads shown follow the user's new status.
 */
package com.iflytek.ui.fragment.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user's ring business changed: a DIY ring user sees no ads, the others may again.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final RecommendTabFragmentV6 fragment;

    RefreshReceiver(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadTopAd();
        fragment.loadContentAd();
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
