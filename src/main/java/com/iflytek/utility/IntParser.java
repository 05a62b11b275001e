/*
 * Parses numbers and returns a fallback value instead of throwing.
 */
package com.iflytek.utility;

/**
 * 数字解析，失败时给默认值
 */
public final class IntParser {

    private IntParser() {
    }

    public static int parseInt(String s, int defaultValue) {
        return NumberUtils.parseInt(s, defaultValue);
    }

    /**
     * Same as parseInt, under a shorter name.
     */
    public static int parse(String s, int defaultValue) {
        return parseInt(s, defaultValue);
    }

    public static long parseLong(String s, long defaultValue) {
        // Null or unparsable text gives defaultValue. Surrounding spaces are trimmed first, so "
        // 42 " gives 42, while "4.2" gives the default.
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
