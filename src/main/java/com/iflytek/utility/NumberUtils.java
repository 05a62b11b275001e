/*
 * Parses decimal numbers from strings, trimming surrounding whitespace and returning a fallback
 * instead of throwing.
 */
package com.iflytek.utility;

/**
 * 数字解析：解析失败时给默认值
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            // For example, " 42 " gives 42, while "4.2" or "3000000000" (beyond int range) throw
            // NumberFormatException and give the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    /** 解析失败得 0 */
    public static long parseLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long toLong(String s) {
        return parseLong(s);
    }
}
