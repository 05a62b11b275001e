/*
 * Reads screen density and pixel size from the context's current display metrics on each call. The
 * constructor is protected so ScreenUtil can extend it.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    protected ScreenUtils() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension; returns 0 when the resource is
        // absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
