/*
 * Default measurements for the crop view.
 */
package com.iflytek.crop;

import android.content.res.Resources;

/**
 * Defaults of the crop view.
 */
public class CropConfig {

    /**
     * The height at the bottom of the crop view that the rotate and crop buttons cover: 60dp.
     */
    public static int getDefaultMarginBottom() {
        // 60dp in pixels, rounded to nearest; e.g. density 3 gives 180. It reads the system's
        // metrics, not the activity's.
        return (int) (60 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
