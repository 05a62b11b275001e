/*
 * On each connectivity broadcast, reads the active network. A missing manager or no active network
 * counts as DISCONNECTED.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * The network changed: without one the playing video pauses and says so.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    private final PlayVideoActivity activity;

    NetworkChangeReceiver(PlayVideoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // The old state is copied before networkState is overwritten; otherwise the previous value
        // would be lost.
        activity.lastNetworkState = activity.networkState;
        activity.networkState = info != null ? info.getState() : NetworkInfo.State.DISCONNECTED;
        // Acts only while the video is playing, so a paused or stopped video keeps its screen. Any
        // state other than CONNECTED, CONNECTING included, pauses playback and shows the overlay
        // with the network tip.
        if (activity.networkState != NetworkInfo.State.CONNECTED && activity.player != null
                && activity.player.isPlaying()) {
            PlayVideoActivity.pauseIfPlaying(activity);
            activity.overlayLayout.setVisibility(View.VISIBLE);
            activity.networkErrorTip.setVisibility(View.VISIBLE);
        }
    }
}
