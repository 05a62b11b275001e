/*
 * Slides its content by changing its own scroll offset between 0 (header shown) and the header's
 * height (header hidden). Interception decides when a vertical drag belongs to this layout,
 * onTouchEvent follows the finger and then settles with the Scroller, and computeScroll drives
 * that animation. Every change of offset passes through onScrollChanged, which tells the listeners
 * and derives the status from the offset, so the status always follows the real position.
 */
package com.iflytek.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A container whose content slides up over the height of its header (the first view inside its
 * child) and back. Open shows the header, Close hides it; a vertical drag moves the content when
 * the AllowInterceptListener allows it, and on release it settles at the nearer end (or the end a
 * fling points at). Slides go to {@link #listeners}, status changes to {@link #swipeListeners}.
 */
public class VerticalSlideLayout extends FrameLayout {

    public enum Status {
        Open, Middle, Close
    }

    public enum DragEdge {
        Top, Bottom
    }

    public interface SwipeListener {
        void onStatusChanged(Status status);
    }

    /**
     * Told of every scroll change, every release and each open or close; iterated over a copy, so
     * a listener may remove itself during a callback.
     */
    public final List<AllowInterceptListener> listeners = new ArrayList<AllowInterceptListener>();
    /**
     * Null until a caller assigns a list; skipped while null.
     */
    public List<SwipeListener> swipeListeners;

    private AllowInterceptListener allowInterceptListener;
    private DragEdge dragEdge = DragEdge.Top;
    /**
     * Starts as Open, which matches the initial scroll offset of 0.
     */
    private Status status = Status.Open;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public VerticalSlideLayout(Context context) {
        this(context, null);
    }

    public VerticalSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
    }

    public void setDragEdge(DragEdge edge) {
        dragEdge = edge;
    }

    public DragEdge getDragEdge() {
        return dragEdge;
    }

    public void setOnAllowInterceptListener(AllowInterceptListener listener) {
        allowInterceptListener = listener;
    }

    public Status getOpenStatus() {
        return status;
    }

    /** How far the content can slide: the height of the header. */
    int getSlideRange() {
        // With no child, or a child that is not a group or has no children, the range is 0 and no
        // drag starts.
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            // Uses the laid-out height, so before the first layout the range is 0.
            return ((ViewGroup) child).getChildAt(0).getHeight();
        }
        return 0;
    }

    public void open() {
        smoothTo(0);
    }

    public void close() {
        smoothTo(getSlideRange());
    }

    private void smoothTo(int y) {
        // Scrolls from the current offset, so an interrupted slide continues from wherever it
        // stopped; postInvalidate makes computeScroll run.
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 250);
        postInvalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                // A touch stops any running slide, so the finger takes the content where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A drag starts once the finger moves beyond the touch slop, and only toward a
                // position still available: up unless already closed, down unless already open.
                // With a listener set, isForbided must be false, isOperated must accept the raw Y
                // and the horizontal offset, and allowIntercept must be true.
                if (!dragging && Math.abs(dy) > touchSlop && getSlideRange() > 0
                        && (allowInterceptListener == null || (!allowInterceptListener.isForbided()
                                && allowInterceptListener.isOperated(ev.getRawY(), ev.getX() - downX)
                                && allowInterceptListener.allowIntercept()))
                        && ((dy < 0 && status != Status.Close) || (dy > 0 && status != Status.Open))) {
                    dragging = true;
                    // Resetting lastY here keeps the slop distance from being added to the first
                    // move.
                    lastY = ev.getY();
                }
                break;
            default:
                // Up, cancel and any other action end interception for this gesture.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // The layout keeps the gesture only when there is something to slide.
                return getSlideRange() > 0;
            case MotionEvent.ACTION_MOVE:
                int range = getSlideRange();
                // Moving the finger up makes the offset grow: offset 50, lastY 300 and a move to
                // 280 give 70, then clamped to 0..range.
                int y = (int) (getScrollY() + lastY - ev.getY());
                lastY = ev.getY();
                scrollTo(0, Math.max(0, Math.min(range, y)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float xvel = velocityTracker.getXVelocity();
                float yvel = velocityTracker.getYVelocity();
                // The tracker is released once per gesture and obtained again at the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                for (AllowInterceptListener l : new ArrayList<AllowInterceptListener>(listeners)) {
                    l.onHandRelease(this, xvel, yvel);
                }
                // A fast upward fling closes and a fast downward one opens; otherwise the nearer
                // end wins, e.g. range 200 and offset 120 closes because 120 > 100.
                if (yvel < -minFling) {
                    close();
                } else if (yvel > minFling) {
                    open();
                } else if (getScrollY() > getSlideRange() / 2) {
                    close();
                } else {
                    open();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each animation step goes through scrollTo, so onScrollChanged sees it just as it
            // sees a drag.
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (AllowInterceptListener listener : new ArrayList<AllowInterceptListener>(listeners)) {
            listener.onUpdate(this, l, t);
        }
        int range = getSlideRange();
        // Offsets at or beyond the ends count as Open or Close and anything between as Middle;
        // listeners hear only changes, and Middle brings no onOpen or onClose call.
        Status now = t <= 0 ? Status.Open : (t >= range ? Status.Close : Status.Middle);
        if (now != status) {
            status = now;
            for (AllowInterceptListener listener : new ArrayList<AllowInterceptListener>(listeners)) {
                if (now == Status.Open) {
                    listener.onOpen(this);
                } else if (now == Status.Close) {
                    listener.onClose(this);
                }
            }
            if (swipeListeners != null) {
                for (SwipeListener listener : new ArrayList<SwipeListener>(swipeListeners)) {
                    listener.onStatusChanged(now);
                }
            }
        }
    }
}
