package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech SDK's SpeechUtility (the speech engine can't be had here): keeps the
 * parameters it is created with; there is no engine behind it.
 */
public class SpeechUtility {

    private static SpeechUtility sInstance;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sInstance = new SpeechUtility(params);
        return sInstance;
    }

    public static synchronized SpeechUtility getUtility() {
        return sInstance;
    }

    public String getParameter(String key) {
        if (mParams != null) {
            for (String kv : mParams.split(",")) {
                int eq = kv.indexOf('=');
                if (eq > 0 && kv.substring(0, eq).trim().equals(key)) {
                    return kv.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }
}
