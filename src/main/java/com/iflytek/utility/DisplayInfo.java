/*
 * Builds a ScreenInfo for the given context. All four methods do the same thing, and each call
 * makes a new object without caching.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 当前屏幕的 ScreenInfo
 */
public final class DisplayInfo {

    private DisplayInfo() {
    }

    public static ScreenInfo from(Context context) {
        return new ScreenInfo(context);
    }

    public static ScreenInfo get(Context context) {
        return from(context);
    }

    public static ScreenInfo getInfo(Context context) {
        return from(context);
    }

    public static ScreenInfo getInstance(Context context) {
        return from(context);
    }
}
