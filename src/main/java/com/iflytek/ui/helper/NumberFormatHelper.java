/*
 * Turns counts, given as numbers or as text, into the short labels the user sees; every public
 * overload ends in formatCount(long), and text is parsed first.
 */
package com.iflytek.ui.helper;

import java.util.Locale;

/**
 * Counts shown to the user: up to 9999 as they are, then in 万 (ten thousands) and 亿 (hundred
 * millions) with one decimal, e.g. 12345 as "1.2万". A count that is not a number shows as "0".
 */
public class NumberFormatHelper {

    public static String formatCount(long count) {
        if (count < 10000L) {
            // Negative counts show as "0".
            return String.valueOf(Math.max(count, 0L));
        }
        if (count < 100000000L) {
            // Locale.US keeps the dot as the separator, so trim finds ".0". For example, 12345 /
            // 10000.0 = 1.2345, "%.1f" gives "1.2", so the label is "1.2万"; 20000 gives "2.0",
            // which is trimmed to "2万".
            return trim(String.format(Locale.US, "%.1f", count / 10000.0)) + "万";
        }
        // There is no unit above 亿, so 12345678901 gives "123.5亿".
        return trim(String.format(Locale.US, "%.1f", count / 100000000.0)) + "亿";
    }

    public static String formatCount(String count) {
        return formatCount(parse(count));
    }

    public static String formatCountStr(String count) {
        return formatCount(count);
    }

    public static String format(long count) {
        return formatCount(count);
    }

    public static String format(String count) {
        return formatCount(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    public static String formatNumber(String count) {
        return formatCount(count);
    }

    public static String formatPlayCount(String count) {
        return formatCount(count);
    }

    public static String formatPlayCount(long count) {
        return formatCount(count);
    }

    public static String formatPlayTimes(String count) {
        return formatCount(count);
    }

    public static String formatShareCount(String count) {
        return formatCount(count);
    }

    public static String formatDiyCount(String count) {
        return formatCount(count);
    }

    public static String formatRingCount(String count) {
        return formatCount(count);
    }

    /**
     * Null, blank or non-integer text such as "1.5" parses as 0; spaces around the digits are
     * trimmed away.
     */
    private static long parse(String count) {
        if (count == null) {
            return 0L;
        }
        try {
            return Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static String trim(String value) {
        // Only a trailing ".0" is removed, so "1.5" stays as it is.
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }
}
