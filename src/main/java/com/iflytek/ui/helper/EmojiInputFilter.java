/*
 * The framework calls filter for each edit. It counts the units already used by the text outside
 * the replaced range, then walks the new text by code point, dropping emoji and stopping at the
 * first character that would pass maxLength. Returning null keeps the edit as typed.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The text a user types into a field: emoji are left out, and the text is cut at maxLength, a wide
 * (non-ASCII) character counting wideUnits and the others 1. The user is told when the text was
 * cut.
 */
public class EmojiInputFilter implements InputFilter {

    public int maxLength = Integer.MAX_VALUE;

    private final EditText editText;
    private final Context context;
    private final int wideUnits;

    public EmojiInputFilter(EditText editText, Context context, int wideUnits) {
        this.editText = editText;
        this.context = context;
        // A wideUnits value below 1 becomes 1, which also keeps the toast's division from dividing
        // by zero.
        this.wideUnits = wideUnits < 1 ? 1 : wideUnits;
    }

    private int units(char c) {
        return c > 0xff ? wideUnits : 1;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint > 0xffff || (codePoint >= 0x2600 && codePoint <= 0x27bf);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int used = 0;
        for (int i = 0; i < dest.length(); i++) {
            // Characters between dstart and dend are being replaced, so typing over a selection
            // frees their units.
            if (i < dstart || i >= dend) {
                used += units(dest.charAt(i));
            }
        }
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        boolean cut = false;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                changed = true;
            } else if (used + units(source.charAt(i)) > maxLength) {
                changed = true;
                cut = true;
                break;
            } else {
                used += units(source.charAt(i));
                kept.append(source, i, i + count);
            }
            i += count;
        }
        if (cut && context != null) {
            Toast.makeText(context, "最多输入" + (maxLength / wideUnits) + "个字", Toast.LENGTH_SHORT).show();
        }
        return changed ? kept.toString() : null;
    }
}
