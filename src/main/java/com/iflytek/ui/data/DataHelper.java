/*
 * Holds one process-wide context for the data classes, set by init.
 */
package com.iflytek.ui.data;

import android.content.Context;

/**
 * The application context the data classes read and write their files with.
 */
public class DataHelper {

    public static Context context;

    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        DataHelper.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
