package com.cmsc.cmmusic.init;

import android.content.Context;

/**
 * Stand-in for the China Mobile music SDK's InitCmmInterface (not served; the operator's music
 * platform cannot be reached here): it only notes whether the app has started the SDK.
 */
public class InitCmmInterface {

    private static boolean sInitialized;

    private InitCmmInterface() {
    }

    public static synchronized void initSDK(Context context) {
        sInitialized = true;
    }

    public static synchronized boolean initCheck(Context context) {
        return sInitialized;
    }

    public static synchronized void exitApp() {
        sInitialized = false;
    }
}
