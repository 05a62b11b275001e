/*
 * Bound to the main looper in its constructor, so messages are handled on the main thread
 * whichever thread posts them. Only message 2 does anything, and only when startupRunnable is set.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The application's main-thread handler; it also carries the results of the request queue.
 * Message 2, sent at the end of onCreate, runs the startup task.
 */
class MainHandler extends Handler {

    private final MyApplication application;

    MainHandler(MyApplication application) {
        super(Looper.getMainLooper());
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2 && application.startupRunnable != null) {
            application.startupRunnable.run();
        }
    }
}
