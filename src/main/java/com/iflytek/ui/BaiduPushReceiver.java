/*
 * Broadcast receiver that, for any intent it gets, asks the service's request helper to send the
 * push account at once (delay 0). Nothing happens while the service has no request helper yet.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The push service has (again) registered this device: the push account is sent to the server.
 */
class BaiduPushReceiver extends BroadcastReceiver {

    private final KuRingManagerService service;

    BaiduPushReceiver(KuRingManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.requestHelper != null) {
            service.requestHelper.updateBaiduPushAccount(0);
        }
    }
}
