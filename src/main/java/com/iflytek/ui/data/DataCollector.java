/*
 * Loads the session configuration on demand when it is still missing, for callers that can run
 * before the app's usual start-up.
 */
package com.iflytek.ui.data;

import android.content.Context;

import com.iflytek.ui.AppSession;

/**
 * Makes sure what a share sends along (the user's session) is loaded before the share starts;
 * a share can start from a notification before the app has loaded it.
 */
public final class DataCollector {

    private DataCollector() {
    }

    public static void collect(Context context) {
        // init runs only when no config info is held, and it is given the application context
        // rather than the caller's.
        if (context != null && AppSession.getInstance().getConfigInfo() == null) {
            AppSession.getInstance().init(context.getApplicationContext());
        }
    }
}
