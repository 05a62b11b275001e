/*
 * Lets the user drag the content view right from the left edge: ViewDragHelper tracks the touch,
 * DragCallback stores the offset in contentLeft and onLayout applies it, and listeners get the
 * edge touch and scroll fraction. On release the content settles fully off-screen or back to 0,
 * advanced frame by frame in computeScroll. At full width the activity is finished. setContentView
 * and the activity field must be set before a drag moves or closes anything.
 */
package com.iflytek.swip.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 包住页面内容的布局：从左边缘向右拖动内容，拖过一定距离松手后页面滑出并关闭
 */
public class SwipeBackLayout extends FrameLayout {

    /** 拖过宽度的这个比例后松手即关闭 */
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        /** 从边缘开始拖动 */
        void onEdgeTouch();

        /** 拖动距离占宽度的比例 */
        void onScroll(float percent);
    }

    public Activity activity;
    private View contentView;
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    /**
     * Horizontal offset of the content, kept so a relayout during or after a drag keeps the
     * dragged position.
     */
    private int contentLeft;
    /**
     * contentLeft as a fraction of the content width: 0 at rest, 1 fully off-screen.
     */
    private float scrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that start at the left edge are tracked.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setContentView(View view) {
        contentView = view;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // An ArrayIndexOutOfBoundsException from the drag helper is treated as no intercept.
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the rest of the gesture keeps reaching the helper.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Places the content at the drag offset instead of the frame's normal layout, with its
            // top at 0.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle animation one step; posting another frame keeps it
        // going until it ends.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Listeners hear every left-edge touch, even when the touched child is not the content
            // view.
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                for (SwipeListener listener : listeners) {
                    listener.onEdgeTouch();
                }
            }
            return child == contentView && edge;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its own width. Example: on a 1080-wide view, left
            // -20 gives 0 and left 1200 gives 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Example: left 540 on 1080-wide content gives 0.5.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            for (SwipeListener listener : listeners) {
                listener.onScroll(scrollPercent);
            }
            invalidate();
            // At full width the activity finishes with no exit animation; isFinishing keeps later
            // position updates from finishing it again.
            if (scrollPercent >= 1f && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling closes; with no fling the page closes only past 30 percent.
            // Example: release at 0.4 with xvel 0 settles at full width, while a leftward fling
            // settles at 0 whatever the fraction.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)
                    ? releasedChild.getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
