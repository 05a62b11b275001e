/*
 * Single-line TextView that keeps its marquee running whatever the view's real focus. The focus
 * field stands in for focus through isFocused, and setFocus also sets the selected state. Focus
 * and window-focus changes reach TextView only when focus is gained; losses stop in these
 * overrides.
 */
package com.iflytek.control;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls (marquee) whether the view has focus or not; setFocus
 * (false) stops the scrolling.
 */
public class AlwaysMarqueeTextView extends TextView {

    private boolean focus = true;

    public AlwaysMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Whether the text scrolls. */
    public void setFocus(boolean focus) {
        this.focus = focus;
        setSelected(focus);
    }

    @Override
    public boolean isFocused() {
        // Reports the flag instead of real focus; it is true from construction until
        // setFocus(false) is called.
        return focus;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
