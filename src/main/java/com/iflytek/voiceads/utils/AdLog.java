/*
 * Thin wrappers over android.util.Log: the three tag methods log at debug, error and info, and
 * log() uses one fixed tag with a level number.
 */
package com.iflytek.voiceads.utils;

import android.content.Context;
import android.util.Log;

/** Log of the ad SDK. */
public final class AdLog {

    private static final String TAG = "Ad_Android_SDK";

    private AdLog() {
    }

    public static void debug(String tag, String message) {
        // A null message is logged as the text "null".
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /** Logs a message about a context at a level (0 verbose, 1 debug, 2 info, 3 warn, 4 error). */
    public static void log(Context context, String message, int level) {
        // A null context gives no prefix; otherwise the class's simple name leads, e.g.
        // "SplashActivity: loaded".
        String text = (context == null ? "" : context.getClass().getSimpleName() + ": ") + message;
        switch (level) {
            case 0: Log.v(TAG, text); break;
            case 1: Log.d(TAG, text); break;
            case 3: Log.w(TAG, text); break;
            case 4: Log.e(TAG, text); break;
            // Level 2 and any number outside 0 to 4 log as info.
            default: Log.i(TAG, text); break;
        }
    }
}
