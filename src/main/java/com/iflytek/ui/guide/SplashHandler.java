/*
 * Any message delivered to this handler moves the splash screen on, on the main thread, unless the
 * screen is already finishing. The message's what and contents are never read.
 */
package com.iflytek.ui.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The ad splash screen's timer: when it fires the screen moves on.
 */
class SplashHandler extends Handler {

    private final SplashAdActivity activity;

    SplashHandler(SplashAdActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            SplashAdActivity.goNext(activity);
        }
    }
}
