/*
 * Start-up entry point that only delegates to DataCollector.collect, which loads the session when
 * it is missing.
 */
package com.iflytek.ui.data;

import android.content.Context;

import com.iflytek.ui.AppSession;

/**
 * Loads the user's session when the app is woken by a push (tapped notification) before any screen
 * has run.
 */
public final class DataInitializer {

    private DataInitializer() {
    }

    public static void init(Context context) {
        DataCollector.collect(context);
    }
}
