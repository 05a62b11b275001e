/*
 * Null-safe emptiness, size and index checks. A null collection or array counts as empty with size
 * 0, so callers need no separate null test.
 */
package com.iflytek.common.util;

import java.util.Collection;
import java.util.List;

/**
 * 集合与数组的判空、取值
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Takes Object arrays only; primitive arrays such as int[] do not match this overload.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return isEmpty(array);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static int size(Object[] array) {
        return array == null ? 0 : array.length;
    }

    /** 越界或列表为空时得 null */
    public static <T> T getItem(List<T> list, int index) {
        // Index 3 in a list of three gives null, and so does a stored null element, so a null
        // result alone does not tell which case occurred.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
