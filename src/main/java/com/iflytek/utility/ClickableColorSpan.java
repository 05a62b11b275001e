package com.iflytek.utility;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点的文字：点击时把 tag 记在 view 上，再交给 listener；文字颜色取 color（"#AARRGGBB"），不加下划线
 */
public class ClickableColorSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final View view;
    private final Integer color;
    private final String tag;

    public ClickableColorSpan(View.OnClickListener listener, View view, String color, String tag) {
        this.listener = listener;
        this.view = view;
        this.tag = tag;
        Integer parsed;
        try {
            parsed = color == null ? null : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            parsed = null;
        }
        this.color = parsed;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            View target = view != null ? view : widget;
            target.setTag(tag);
            listener.onClick(target);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (color != null) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
