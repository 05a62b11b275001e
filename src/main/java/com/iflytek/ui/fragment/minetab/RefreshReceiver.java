/*
 * A broadcast receiver that reloads the user's info in the mine tab whenever it is fired.
 */
package com.iflytek.ui.fragment.minetab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user's rings or account changed (KuRingManagerService.ACTION_REFRESH): the mine tab reads
 * them again.
 */
class RefreshReceiver extends BroadcastReceiver {

    private final MineTabFragmentV3 fragment;

    RefreshReceiver(MineTabFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignored when the fragment is no longer attached.
        if (fragment.mActivity != null) {
            fragment.refreshUserInfo();
        }
    }
}
