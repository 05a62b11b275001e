/*
 * Converts dp and sp to whole pixels. The three other dp methods call dip2px, and spToPx calls
 * sp2px.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * dp/sp 与像素的换算
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(float dp, Context context) {
        // Density comes from the system resources, not the context. Adding 0.5 before the cast
        // rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(float dp, Context context) {
        return dip2px(dp, context);
    }

    public static int dp2px(float dp, Context context) {
        return dip2px(dp, context);
    }

    public static int dpToPx(float dp, Context context) {
        return dip2px(dp, context);
    }

    public static int sp2px(float sp, Context context) {
        // scaledDensity includes the user's font size setting, so the result follows that setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(float sp, Context context) {
        return sp2px(sp, context);
    }
}
