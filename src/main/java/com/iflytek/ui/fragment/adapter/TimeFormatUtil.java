/*
 * A static helper that only hands the time string on to StringUtils.formatTime. The private
 * constructor stops it from being instantiated.
 */
package com.iflytek.ui.fragment.adapter;

import com.iflytek.utility.StringUtils;

/**
 * How a list shows when something was posted ("yyyy-MM-dd HH:mm:ss"): just now, minutes or hours
 * ago, else the date.
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    public static String formatTime(String time) {
        return StringUtils.formatTime(time);
    }
}
