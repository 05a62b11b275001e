/*
 * Adds nothing to EmojiInputFilter; the editor, context and wideUnits are passed straight to it.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.widget.EditText;

/**
 * EmojiInputFilter under the name the page that uses it knows.
 */
public class CommentLengthFilter extends EmojiInputFilter {

    public CommentLengthFilter(EditText editText, Context context, int wideUnits) {
        super(editText, context, wideUnits);
    }
}
