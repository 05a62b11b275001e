/*
 * Reads the screen's pixel size when getInstance is called. Each call makes a new object, so the
 * sizes are the metrics of that moment, e.g. after a rotation.
 */
package com.iflytek.crop;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels.
 */
public class DisplayUtil {
    public final int screenWidth;
    public final int screenHeight;

    private DisplayUtil(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static DisplayUtil getInstance(Context context) {
        return new DisplayUtil(context);
    }
}
