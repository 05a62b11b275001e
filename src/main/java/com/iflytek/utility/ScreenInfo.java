/*
 * Snapshots the display size in pixels and the density when constructed; the fields are not
 * updated after rotation or size changes.
 */
package com.iflytek.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素）与密度
 */
public class ScreenInfo {

    public int width;
    public int height;
    public int screenWidth;
    public int widthPixels;
    public int screenHeight;
    public float density;

    public ScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // width, screenWidth and widthPixels are all set to the same value.
        width = screenWidth = widthPixels = dm.widthPixels;
        height = screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
