package com.iflytek.voiceads.dex;

import android.util.Log;

/** Log of the ad SDK. */
public final class SDKLogger {

    private static final String TAG = "Ad_Android_SDK";

    private SDKLogger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
