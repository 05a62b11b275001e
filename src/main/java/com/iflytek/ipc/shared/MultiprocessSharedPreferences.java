/*
 * Opens SharedPreferences in multi-process mode, so each process can read what another one has
 * written.
 */
package com.iflytek.ipc.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that the app's processes (main, :core, :floating) share: the file is opened in
 * multi-process mode, so each process reads what another one has written since.
 */
public final class MultiprocessSharedPreferences {

    private MultiprocessSharedPreferences() {
    }

    @SuppressWarnings("deprecation")
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_MULTI_PROCESS is deprecated in the platform, so the deprecation warning is
        // suppressed.
        return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
    }
}
