/*
 * Base for started services that cannot be bound. onBind returns null, so binding is refused.
 * START_STICKY makes the system restart the service after a kill and pass a null intent.
 */
package com.iflytek.common.periodic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 不提供绑定的后台服务；被系统杀掉后重新启动
 */
public abstract class AbstractBaseService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
