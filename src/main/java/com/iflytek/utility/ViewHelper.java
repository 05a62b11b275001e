/*
 * Removes a global layout listener from the view's current ViewTreeObserver; view must be
 * non-null.
 */
package com.iflytek.utility;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 视图工具
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
