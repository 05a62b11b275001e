/*
 * A Scroller whose every startScroll call uses mDuration milliseconds whatever duration the caller
 * passes; a change to mDuration takes effect at the next scroll started.
 */
package com.iflytek.control;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 翻页用的 Scroller：每次翻页用 mDuration 毫秒
 */
public class PagerScroller extends Scroller {

    /** 翻页时长（毫秒） */
    public int mDuration = 250;

    public PagerScroller(Context context) {
        super(context);
    }

    public PagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // A pager asking for, say, 600 ms still gets 250 ms unless mDuration was changed.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
