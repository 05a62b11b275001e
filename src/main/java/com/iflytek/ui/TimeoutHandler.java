/*
 * Only message code 0 counts. It opens home when the activity is neither already entering home nor
 * finishing, so this handler and the ad's timer cannot both open it.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The splash screen's fallback: when its time is up the home page opens, unless it is already
 * opening.
 */
class TimeoutHandler extends Handler {

    private final SplashActivity activity;

    TimeoutHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && !activity.enteringHome && !activity.isFinishing()) {
            activity.enterHome();
        }
    }
}
