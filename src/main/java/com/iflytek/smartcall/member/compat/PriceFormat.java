/*
 * Formats fen amounts, given as numbers or numeric text, as two-decimal yuan strings.
 */
package com.iflytek.smartcall.member.compat;

import java.util.Locale;

/**
 * 价格（分）显示为元，例如 1000 显示为 “10.00元”。
 */
public final class PriceFormat {

    private PriceFormat() {
    }

    public static String format(double fen) {
        // Locale.CHINA fixes the decimal point whatever the device locale; for example, 1999 gives
        // 19.99元.
        return String.format(Locale.CHINA, "%.2f元", fen / 100.0);
    }

    public static String format(String fen) {
        try {
            return format(Double.parseDouble(fen));
        } catch (Exception e) {
            // Text that does not parse, including null, falls back to the raw text or an empty
            // string; "abc" stays "abc".
            return fen == null ? "" : fen;
        }
    }
}
