/*
 * Runs on a worker thread. It reads each sound setting through LoadConfigTask.read into the
 * fragment's fields, then posts message 100001 so the handler shows them on the main thread.
 */
package com.iflytek.ui.fragment.minetab;

import android.content.Context;
import android.media.RingtoneManager;

/**
 * Reads the phone's current ringtone, message, notification and alarm sounds for the mine tab
 * (message 100001 shows them).
 */
class CurrentRingLoadTask implements Runnable {

    private final MineTabFragment fragment;

    CurrentRingLoadTask(MineTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Context context = fragment.mActivity;
        // A fragment that is no longer attached has no context, so the task returns without
        // sending the message.
        if (context == null) {
            return;
        }
        fragment.defaultRing = LoadConfigTask.read(context, RingtoneManager.TYPE_RINGTONE);
        fragment.smsRing = LoadConfigTask.read(context, RingtoneManager.TYPE_NOTIFICATION);
        fragment.notifiRing = LoadConfigTask.read(context, RingtoneManager.TYPE_NOTIFICATION);
        fragment.alarmRing = LoadConfigTask.read(context, RingtoneManager.TYPE_ALARM);
        // The message is sent only after all four fields are set, so the handler sees them all.
        fragment.mHandler.sendEmptyMessage(100001);
    }
}
