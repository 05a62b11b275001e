/*
 * Registered by the record page. Of the actions it receives, only media eject matters, and only
 * while mCurRecordStatus is RECORDING.
 */
package com.iflytek.ui.create;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The storage card was taken out: a recording stops.
 */
public class MediaStateChangeReceiver extends BroadcastReceiver {
    final RecordRingFragment fragment;

    public MediaStateChangeReceiver(RecordRingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                && fragment.mCurRecordStatus == RecordRingFragment$RecordStatus.RECORDING) {
            // Any other status is left alone, with no message.
            fragment.onStopRecord();
            fragment.toast("存储卡不可用，录音已停止");
        }
    }
}
