/*
 * Parses color strings with Color.parseColor and returns Color.BLACK on any runtime failure
 * instead of throwing.
 */
package com.iflytek.lib.utility;

import android.graphics.Color;

/**
 * 颜色
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** "#RRGGBB" / "#AARRGGBB"；解析不了时为黑色 */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }
}
