/*
 * Turns every broadcast it receives into the empty message 100004 on the fragment's handler. The
 * handler does the work on its own thread, and the broadcast's contents are ignored.
 */
package com.iflytek.ui.create.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The ring notification's play button was used: the anchor picture follows the player.
 */
public class PlayNotificationReceiver extends BroadcastReceiver {
    final TTSFragment fragment;

    public PlayNotificationReceiver(TTSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.mHandler.sendEmptyMessage(100004);
    }
}
