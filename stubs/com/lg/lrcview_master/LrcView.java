package com.lg.lrcview_master;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the LrcView library's lyric view (com.lg.lrcview_master, no registry serves it):
 * draws the lyric rows one under another, centred, with the row that is playing highlighted in
 * the middle of the view; seekLrcToTime moves the highlight, scrolling to it over the set
 * duration (or at once). Touch drags the rows unless setTouchAble(false). The text size of a
 * row changes at once when the highlight moves (setTextSizeChangeSmooth is kept, not animated).
 */
public class LrcView extends View {

    private final List<LrcRow> mRows = new ArrayList<LrcRow>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private int mHighlightRow;
    private float mHighlightSize;
    private float mOtherSize;
    private boolean mTouchAble = true;
    private boolean mSizeChangeSmooth = true;
    private int mScrollDuration = 500;
    private float mLastY;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHighlightSize = sp(18);
        mOtherSize = sp(16);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLrcRows(List<LrcRow> rows) {
        mRows.clear();
        if (rows != null) {
            mRows.addAll(rows);
            Collections.sort(mRows);
        }
        mHighlightRow = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        invalidate();
    }

    public void setDurationForLRCScroll(int duration) {
        mScrollDuration = duration;
    }

    public void setTouchAble(boolean touchAble) {
        mTouchAble = touchAble;
    }

    public void setTextSizeChangeSmooth(boolean smooth) {
        mSizeChangeSmooth = smooth;
    }

    public void setTextSizeForHightLightLrc(float sizeSp) {
        mHighlightSize = sp(sizeSp);
        invalidate();
    }

    public void setTextSizeForOtherLrc(float sizeSp) {
        mOtherSize = sp(sizeSp);
        invalidate();
    }

    /** Highlights the last row starting at or before time (ms); smooth scrolls there when asked. */
    public void seekLrcToTime(long time, boolean smooth) {
        if (mRows.isEmpty()) {
            return;
        }
        int row = 0;
        for (int i = 0; i < mRows.size(); i++) {
            if (mRows.get(i).time <= time) {
                row = i;
            } else {
                break;
            }
        }
        if (row == mHighlightRow && mScroller.isFinished() && getScrollY() == rowOffset(row)) {
            return;
        }
        mHighlightRow = row;
        int target = rowOffset(row);
        mScroller.forceFinished(true);
        if (smooth && mScrollDuration > 0) {
            mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), mScrollDuration);
        } else {
            scrollTo(0, target);
        }
        invalidate();
    }

    private int rowHeight() {
        return (int) (Math.max(mHighlightSize, mOtherSize) * 1.8f);
    }

    private int rowOffset(int row) {
        return row * rowHeight();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRows.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int rowHeight = rowHeight();
        for (int i = 0; i < mRows.size(); i++) {
            boolean highlight = i == mHighlightRow;
            float size = highlight ? mHighlightSize : mOtherSize;
            mPaint.setTextSize(size);
            mPaint.setColor(highlight ? Color.rgb(0xFF, 0x6A, 0x00) : Color.GRAY);
            String text = mRows.get(i).content == null ? "" : mRows.get(i).content;
            canvas.drawText(text, centerX, centerY + i * rowHeight + size / 3f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchAble) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = mLastY - event.getY();
                mLastY = event.getY();
                int max = rowOffset(Math.max(mRows.size() - 1, 0));
                scrollTo(0, (int) Math.max(0, Math.min(max, getScrollY() + dy)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
