/*
 * Passes its arguments unchanged to EmojiInputFilter's constructor and adds no behaviour of its
 * own.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.widget.EditText;

/**
 * EmojiInputFilter under the name the page that uses it knows.
 */
public class TipDialogHelper extends EmojiInputFilter {

    public TipDialogHelper(EditText editText, Context context, int wideUnits) {
        super(editText, context, wideUnits);
    }
}
