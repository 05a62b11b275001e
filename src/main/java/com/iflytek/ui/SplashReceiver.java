/*
 * Only the broadcast_query_uid action triggers a server-config query through KuRingManagerService
 * with this activity; any other action, or a null intent, does nothing.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The splash screen hears of the user id the server gave this client: the config is then asked
 * for.
 */
class SplashReceiver extends BroadcastReceiver {

    private final SplashActivity activity;

    SplashReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which the constant-first equals treats as not
        // matching.
        String action = intent != null ? intent.getAction() : null;
        // A downloaded splash picture needs nothing now: the next start finds its file.
        if ("broadcast_query_uid".equals(action)) {
            KuRingManagerService.queryServerConfigs(activity);
        }
    }
}
