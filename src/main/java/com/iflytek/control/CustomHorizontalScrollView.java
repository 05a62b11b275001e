/*
 * Horizontal scroller that, in MODE_CONDITION with a listener set, reports each scroll as at the
 * left edge, at the right edge or in between. It also reports a stop once the finger is lifted and
 * the position holds still. onTouchEvent seeds scrollPosition and starts a check every 100 ms, and
 * the stop check reads the same field.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动条：MODE_CONDITION 时把滚到左边、右边、中间和停下报告给 ScrollConditionListener2。
 * scrollPosition 记着上次报告时的滚动位置。
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public static final int MODE_NONE = 0;
    public static final int MODE_CONDITION = 1;

    /** 上次报告时的横向滚动位置 */
    public int scrollPosition;

    private int trackMode = MODE_NONE;
    private ScrollConditionListener2 listener;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            // Example: after release at 250 the check sees 300, stores it and checks again; when
            // it sees 300 a second time it reports the stop once and ends.
            if (getScrollX() == scrollPosition) {
                // The mode and listener are checked when the stop is reported, not when the check
                // started.
                if (listener != null && trackMode == MODE_CONDITION) {
                    listener.onScrollStoped();
                }
            } else {
                scrollPosition = getScrollX();
                postDelayed(this, 100);
            }
        }
    };

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollConditionListner(ScrollConditionListener2 listener) {
        this.listener = listener;
    }

    public void setTrackMode(int mode) {
        trackMode = mode;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || trackMode != MODE_CONDITION) {
            return;
        }
        if (l <= 0) {
            listener.onScrollToLeftEdge();
        } else if (getChildCount() > 0 && l + getWidth() >= getChildAt(0).getWidth()) {
            listener.onScrollToRightEdge();
        } else {
            listener.onScrollToMiddle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            scrollPosition = getScrollX();
            // A new release restarts the check rather than queuing a second loop.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, 100);
        }
        return super.onTouchEvent(ev);
    }
}
