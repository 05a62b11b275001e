/*
 * Sets a click listener on a view, doing nothing when the view is null.
 */
package com.iflytek.utility;

import android.view.View;

/**
 * 视图工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void bindListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
