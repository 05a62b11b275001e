/*
 * Formats and compares times given as strings in a caller-supplied SimpleDateFormat pattern, with
 * the CHINA locale and the default time zone. A new SimpleDateFormat is made on each call, so no
 * formatter is shared between threads. All comparisons go through parse, which converts to epoch
 * milliseconds.
 */
package com.iflytek.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化与比较；服务器时间用 "yyyy-MM-dd HH:mm:ss"
 */
public class TimeUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    protected TimeUtils() {
    }

    public static String format(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 当前时间，"yyyy-MM-dd HH:mm:ss" */
    public static String currentTime() {
        return format(DEFAULT_FORMAT);
    }

    public static String now() {
        return currentTime();
    }

    public static String getCurrentTime() {
        return currentTime();
    }

    public static String getNowTime() {
        return currentTime();
    }

    /** 今天，"yyyy-MM-dd" */
    public static String getToday() {
        return format("yyyy-MM-dd");
    }

    public static String getCurrentDate() {
        return getToday();
    }

    /** millis 是否在今天 */
    public static boolean isToday(long millis) {
        // Compares day strings rather than millis, so any moment between local midnights counts as
        // today.
        return getToday().equals(format("yyyy-MM-dd", millis));
    }

    private static long parse(String pattern, String time) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    /** 现在距 time 的分钟数 */
    public static long getTimeDiff(String pattern, String time) throws ParseException {
        // Division truncates: 90 seconds ago gives 1, and a time more than a minute ahead gives a
        // negative count.
        return (System.currentTimeMillis() - parse(pattern, time)) / (60 * 1000L);
    }

    /** time1 是否晚于 time2；有一个解析不了时为 false */
    public static boolean isAfter(String pattern, String time1, String time2) {
        try {
            // Any exception, including a ParseException or a null time, becomes false; equal times
            // also give false.
            return parse(pattern, time1) > parse(pattern, time2);
        } catch (Exception e) {
            return false;
        }
    }

    /** endTime 已过 */
    public static boolean isExpired(String endTime, String pattern) throws ParseException {
        return System.currentTimeMillis() > parse(pattern, endTime);
    }

    /** 现在在 [startTime, endTime] 之内 */
    public static boolean isInTimeRange(String startTime, String endTime, String pattern) throws ParseException {
        long now = System.currentTimeMillis();
        // Both ends are inclusive; unlike isAfter, parse failures reach the caller.
        return now >= parse(pattern, startTime) && now <= parse(pattern, endTime);
    }
}
