/*
 * Shows a short toast from a string resource through a static helper class that cannot be
 * instantiated.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
