/*
 * Records in private shared preferences when the contacts were last loaded and tells whether a day
 * has passed since then.
 */
package com.iflytek.ui.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the contacts were last read as the user's phone friends: they are read again once a day.
 */
public class LocalDataHelper {

    private static final String PREFS = "local_data";
    private static final String KEY_CONTACTS_LOADED = "contacts_loaded_time";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static LocalDataHelper instance;

    public static synchronized LocalDataHelper getInstance() {
        if (instance == null) {
            instance = new LocalDataHelper();
        }
        return instance;
    }

    public static boolean shouldLoad(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long last = prefs.getLong(KEY_CONTACTS_LOADED, 0);
        long now = System.currentTimeMillis();
        // True when never marked (last is 0), when 24 hours have passed (marked at 10:00 gives
        // false at 9:59 next day and true at 10:00), or when the clock reads earlier than the
        // mark.
        return now < last || now - last >= DAY;
    }

    public static void markLoaded(Context context) {
        // apply updates the in-memory preferences at once, so shouldLoad sees the mark right away,
        // while the disk write happens later.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_CONTACTS_LOADED, System.currentTimeMillis()).apply();
    }
}
