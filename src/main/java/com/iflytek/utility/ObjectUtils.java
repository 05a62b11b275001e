/*
 * Null-tolerant equality and emptiness checks; isNotEmpty treats null and zero length as empty but
 * counts whitespace as content.
 */
package com.iflytek.utility;

/**
 * 对象比较与判空
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    /** 两个都为 null 也算相等 */
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
