/*
 * Reads and writes strings and booleans in one private preferences file, opened through the
 * application context.
 */
package com.iflytek.lib.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * kuyin 模块的设置，存在 "kuyin_settings" 里
 */
public class SharedPreferencesUtils {

    private static final String NAME = "kuyin_settings";

    private final SharedPreferences prefs;

    public SharedPreferencesUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply writes in the background, so this returns before the value reaches disk.
        prefs.edit().putString(key, value).apply();
    }

    /** commitNow 为 true 时同步写入 */
    public void put(String key, boolean value, boolean commitNow) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean(key, value);
        if (commitNow) {
            // commit blocks until the write has finished.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public String getString(String key) {
        // A missing key gives null.
        return prefs.getString(key, null);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
