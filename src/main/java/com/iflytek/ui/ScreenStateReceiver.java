/*
 * Reacts only to the screen-off broadcast, handing the activity to
 * PlayVideoActivity.pauseIfPlaying; every other action is ignored.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The screen went off: the video pauses.
 */
class ScreenStateReceiver extends BroadcastReceiver {

    private final PlayVideoActivity activity;

    ScreenStateReceiver(PlayVideoActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing with the constant first keeps a null action from throwing.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            PlayVideoActivity.pauseIfPlaying(activity);
        }
    }
}
