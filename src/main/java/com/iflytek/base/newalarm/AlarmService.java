/*
 * Receives alarm intents started by the receiver and hands each one, with its start id in arg1, to
 * an AlarmHandler created in onCreate.
 */
package com.iflytek.base.newalarm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.iflytek.base.newalarm.util.LogUtil;

public class AlarmService extends Service {
    private AlarmHandler handler;

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        // Android runs onCreate before any onStartCommand, so handler is already set when messages
        // are posted.
        this.handler = new AlarmHandler(this);
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        if (intent == null || intent.getAction() == null) {
            LogUtil.error("AlarmService", "onStartCommand intent or action is null");
        } else {
            Message obtainMessage = this.handler.obtainMessage();
            obtainMessage.arg1 = i2;
            obtainMessage.obj = intent;
            this.handler.sendMessage(obtainMessage);
        }
        // 2 is START_NOT_STICKY, so if the process is killed the service is not restarted with a
        // null intent.
        return 2;
    }
}
