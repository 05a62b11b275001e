/*
 * A lazily made singleton; init must run only once per start, since each call adds one to the
 * count.
 */
package com.iflytek.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the starts of the app and remembers the time of the last one.
 */
public class LaunchHelper {

    private static LaunchHelper instance;

    public int launchCount;
    public long lastLaunchTime;

    public static synchronized LaunchHelper getInstance() {
        if (instance == null) {
            instance = new LaunchHelper();
        }
        return instance;
    }

    public void init(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("launch", Context.MODE_PRIVATE);
        // The stored count plus this start: a stored 3 gives launchCount 4, and 4 is written back.
        launchCount = prefs.getInt("count", 0) + 1;
        // Read before the new time is written, so this is the previous start's time, or 0 on the
        // first start.
        lastLaunchTime = prefs.getLong("time", 0L);
        prefs.edit().putInt("count", launchCount).putLong("time", System.currentTimeMillis()).apply();
    }
}
