/*
 * Bound to the main looper, so flushEvents always runs on the main thread whichever thread sent
 * message 1; other codes are ignored.
 */
package com.iflytek.ui.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 flushes the manager's pending events.
 */
class EventFlushHandler extends Handler {

    private final AnalyseEventManager manager;

    EventFlushHandler(AnalyseEventManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            manager.flushEvents();
        }
    }
}
