/*
 * Turns a price in fen, given as text, into yuan with two decimals.
 */
package com.iflytek.corebusiness.helper;

import java.util.Locale;

/**
 * 价格换算：分到元。
 */
public final class PriceUtil {

    private PriceUtil() {
    }

    /**
     * 把以分为单位的价格写成元（两位小数），如 "150" 为 "1.50"；不是数字时为 "0.00"。
     */
    public static String getDecimalPrice(String fen) {
        long value = 0;
        try {
            // Null, blank or non-numeric input throws here and is caught, which leaves 0, so the
            // result is "0.00".
            value = Long.parseLong(fen.trim());
        } catch (Exception e) {
            // 不是数字
        }
        // "1234" splits into 12 and 34, giving "12.34"; "5" gives "0.05". Locale.US keeps the
        // digits ASCII.
        return String.format(Locale.US, "%d.%02d", value / 100, Math.abs(value % 100));
    }
}
