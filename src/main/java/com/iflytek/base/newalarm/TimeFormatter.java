/*
 * Builds a new SimpleDateFormat on each call, so threads never share one formatter's mutable
 * state, and formats in the device's default time zone.
 */
package com.iflytek.base.newalarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 闹钟时间的显示格式
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
