/*
 * Opens an address through BrowserUtils.openUrl and returns its result.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * The browser opening of BrowserUtils, under the name the app list uses.
 */
public final class WebPageHelper {

    private WebPageHelper() {
    }

    public static boolean openUrl(Context context, String url) {
        return BrowserUtils.openUrl(context, url);
    }
}
