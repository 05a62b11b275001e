/*
 * Forwards to StringUtils.isEmpty, which is true for null or zero length.
 */
package com.iflytek.utility;

/**
 * The empty check of StringUtils, under the name the album list uses.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }
}
