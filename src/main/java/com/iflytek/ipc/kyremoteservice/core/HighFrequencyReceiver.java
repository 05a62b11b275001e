/*
 * A broadcast receiver whose onReceive does nothing with any intent delivered to it.
 */
package com.iflytek.ipc.kyremoteservice.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 空实现的广播接收器
 */
public class HighFrequencyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
    
}
