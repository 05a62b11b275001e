/*
 * Main-thread handler for the column page's delayed messages; it drops all of them once the page
 * is finishing.
 */
package com.iflytek.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The column page's messages: 1026 ends the pull-up state (no more pages); any other message is a
 * request (by its id) that got no answer in time.
 */
class CatOrColumnHandler extends Handler {

    private final CatOrColumnListActivity activity;

    CatOrColumnHandler(CatOrColumnListActivity activity, CatOrColumnListActivity owner) {
        // Bound to the main looper, so handleMessage may touch the list views whatever thread
        // posts the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 1026) {
            activity.refreshListView.onRefreshComplete();
        } else {
            // The message's what value is passed on as the request id.
            CatOrColumnListActivity.onRequestTimeout(activity, msg.what);
        }
    }
}
