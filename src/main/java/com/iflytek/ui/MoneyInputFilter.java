/*
 * Keeps only the digits of each edit and refuses the whole edit when the resulting text would be
 * larger than remainMoney.
 */
package com.iflytek.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * The reward typed in: digits only, and never more coins than the user has (the text is then cut).
 */
class MoneyInputFilter implements InputFilter {

    private final PostSeekRingActivity activity;

    MoneyInputFilter(PostSeekRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder digits = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Builds the text as it would read after the edit; for example, "12" with "3x" typed at
        // the end gives "123", which is refused if remainMoney is below 123.
        String result = dest.subSequence(0, dstart) + digits.toString() + dest.subSequence(dend, dest.length());
        // At most 18 digits ever reach parseLong, so it cannot overflow; 19 or more are refused
        // outright. Returning "" cancels the edit.
        if (result.length() > 0 && (result.length() >= 19 || Long.parseLong(result) > activity.remainMoney)) {
            return "";
        }
        // null keeps the source as typed when nothing was stripped; otherwise only its digits are
        // inserted.
        return digits.length() == end - start ? null : digits.toString();
    }
}
