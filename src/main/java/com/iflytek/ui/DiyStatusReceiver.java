/*
 * On any broadcast it is registered for, asks the service's request helper to query the business
 * status again. While that helper is null, the broadcast is simply dropped.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The user's ring business changed: the service reads the business status again.
 */
class DiyStatusReceiver extends BroadcastReceiver {

    private final KuRingManagerService service;

    DiyStatusReceiver(KuRingManagerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (service.requestHelper != null) {
            service.requestHelper.queryBliStatus();
        }
    }
}
