package com.iflytek.utility;

import android.view.View;

/**
 * The clickable text of ClickableColorSpan, under the name the activity detail uses.
 */
public class HighlightSpan extends ClickableColorSpan {

    public HighlightSpan(View.OnClickListener listener, View view, String color, String tag) {
        super(listener, view, color, tag);
    }
}
