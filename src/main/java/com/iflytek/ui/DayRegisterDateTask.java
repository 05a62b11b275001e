/*
 * Marks today as signed in on a background thread: it clears needRegToday and saves the current
 * day under "day_reg".
 */
package com.iflytek.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.iflytek.ui.helper.DailyRegHelper;

/** 更新签到活动的时间信息 */
class DayRegisterDateTask implements Runnable {

    final DayRegisterActivity activity;

    DayRegisterDateTask(DayRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DailyRegHelper appStateManager = DailyRegHelper.getInstance();

        appStateManager.needRegToday = false;
        // The current device time, formatted below as year-month-day with hyphens in the default
        // locale.
        Date serverDate = new Date();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        String date = format.format(serverDate);
        // apply writes the preference asynchronously, so the run does not wait for the write to
        // reach disk.
        appStateManager.getPreferences().edit().putString("day_reg", date).apply();
    }
}
