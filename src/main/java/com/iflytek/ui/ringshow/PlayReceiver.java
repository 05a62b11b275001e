/*
 * Receives player broadcasts and hands each non-null intent to the release activity to update its
 * play button.
 */
package com.iflytek.ui.ringshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 播放器的广播交给发布页更新播放按钮。
 */
final class PlayReceiver extends BroadcastReceiver {

    private final ReleaseRingShowActivity activity;

    PlayReceiver(ReleaseRingShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            activity.handlePlayBroadcast(intent);
        }
    }
}
