/*
 * A lazily made singleton holds the needRegToday flag, which starts false and is set by callers;
 * getPreferences opens the private daily_reg preferences through the application each time it is
 * called.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * The daily sign-in: whether the user still has to sign in today ("day_reg" holds the day of the
 * last sign-in, yyyy-MM-dd).
 */
public class DailyRegHelper {

    private static DailyRegHelper instance;

    public boolean needRegToday;

    public static synchronized DailyRegHelper getInstance() {
        if (instance == null) {
            instance = new DailyRegHelper();
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return MyApplication.getInstance().getSharedPreferences("daily_reg", Context.MODE_PRIVATE);
    }
}
