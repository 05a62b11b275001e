package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

/** Stand-in for the pull-to-refresh library's internal ViewCompat: sets a view's background. */
public class ViewCompat {

    public static void setBackground(View view, Drawable background) {
        // Unlike the real helper, this skips its setBackgroundDrawable fallback below API 16.
        view.setBackground(background);
    }
}
