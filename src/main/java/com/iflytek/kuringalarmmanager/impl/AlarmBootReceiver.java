/*
 * Broadcast receiver with an empty onReceive, so any broadcast routed to it is ignored.
 */
package com.iflytek.kuringalarmmanager.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机自启动广播接收机<br>
 * 
 */
public class AlarmBootReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
    }

}
