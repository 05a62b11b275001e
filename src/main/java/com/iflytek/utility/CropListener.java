/*
 * Looks up a drawable resource id by name in the app's own package; a null or unknown name gives
 * 0.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * 按名字找图片资源
 */
public final class CropListener {

    private CropListener() {
    }

    /** drawable 资源 id，没有这个名字时为 0 */
    public static int getResourceId(Context context, String name) {
        if (name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
