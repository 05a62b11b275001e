/*
 * Forwards the dp value and context unchanged to DensityUtils.dip2px.
 */
package com.iflytek.lib.utility;

import android.content.Context;

import com.iflytek.utility.DensityUtils;

/**
 * dp 换算像素
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(float dp, Context context) {
        return DensityUtils.dip2px(dp, context);
    }
}
