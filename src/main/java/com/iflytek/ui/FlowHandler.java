/*
 * Dispatches each splash step by msg.what to a static SplashActivity method and does nothing once
 * the activity is finishing. Messages outside 0 to 4 are ignored.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The steps of the splash screen: 0 load the config, 1 play the start notice, 2 open the page a
 * push message names, 3 open the alarm list, 4 enter the home page.
 */
class FlowHandler extends Handler {

    private final SplashActivity activity;

    FlowHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 0:
            SplashActivity.loadConfig(activity);
            break;
        case 1:
            SplashActivity.showNotify(activity);
            break;
        case 2:
            SplashActivity.operate(activity);
            break;
        case 3:
            SplashActivity.alarmNotify(activity);
            break;
        case 4:
            // If step 4 arrives more than once, the home page is entered only while enteringHome
            // is still false.
            if (!activity.enteringHome) {
                activity.enterHome();
            }
            break;
        default:
            break;
        }
    }
}
