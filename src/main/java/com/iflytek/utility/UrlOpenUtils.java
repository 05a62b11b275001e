/*
 * Opens an address through BrowserUtils.openUrl and returns its result unchanged.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * The browser opening of BrowserUtils, under the name the message page uses.
 */
public final class UrlOpenUtils {

    private UrlOpenUtils() {
    }

    public static boolean openUrl(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }
}
