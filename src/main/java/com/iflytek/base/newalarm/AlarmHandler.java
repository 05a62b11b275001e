/*
 * Receives the service's start intents as messages on the main looper, with msg.obj as the Intent
 * and msg.arg1 as the start id. Only the two alarm actions that carry an EXTRA_ALARM_DATA bundle
 * are rebroadcast, limited to this app's package; anything else is logged. The start id is stopped
 * in every case, so the service ends once its most recent start has been handled.
 */
package com.iflytek.base.newalarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.base.newalarm.util.LogUtil;

/**
 * AlarmService 收到的闹钟：把闹钟数据以同一 action 广播给应用内各模块，然后结束这次启动
 */
final class AlarmHandler extends Handler {

    static final String EXTRA_ALARM_DATA = "EXTRA_ALARM_DATA";

    private final AlarmService service;

    AlarmHandler(AlarmService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null Intent; the cast and getAction depend on it.
        Intent intent = (Intent) msg.obj;
        String action = intent.getAction();
        Bundle data = intent.getBundleExtra(EXTRA_ALARM_DATA);
        if (("com.iflytek.cmcc.ACTION_HANDLE_ALARM".equals(action)
                || "com.iflytek.cmcc.ACTION_HANDLE_WAKE".equals(action)) && data != null) {
            Intent broadcast = new Intent(action);
            broadcast.setPackage(service.getPackageName());
            broadcast.putExtra(EXTRA_ALARM_DATA, data);
            service.sendBroadcast(broadcast);
        } else {
            LogUtil.error("AlarmService", "unhandled alarm action: " + action);
        }
        // stopSelf(startId) stops the service only if this is its latest start, so a newer start
        // arriving meanwhile keeps it running.
        service.stopSelf(msg.arg1);
    }
}
