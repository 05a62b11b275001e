/*
 * Runs on the main looper, so the home screen is always started from the UI thread. Both known
 * message codes lead to the same start-and-finish; any other code is ignored.
 */
package com.iflytek.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Leaves the shortcut's splash for the home screen: at once for a logged-in user (message 0), after
 * the splash time otherwise (message 1).
 */
class ShortcutHandler extends Handler {

    private final ShortcutActivity activity;

    ShortcutHandler(ShortcutActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A delayed message may arrive after the shortcut page was left; it is dropped then, so
        // home is not opened from a closing page.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0 || msg.what == 1) {
            activity.startActivityWithAnim(new Intent(activity, HomeTabFragmentActivity.class));
            activity.finish();
        }
    }
}
