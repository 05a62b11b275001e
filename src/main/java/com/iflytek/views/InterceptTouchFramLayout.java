/*
 * A FrameLayout that watches touches on their way to its children without taking them.
 */
package com.iflytek.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包着广告的布局：点了里面的广告（按下后没怎么移动就抬起）时通知 listener，事件仍交给广告本身
 */
public class InterceptTouchFramLayout extends FrameLayout {

    public interface OnAdmobClickListener {
        void onAdmobClick();
    }

    private OnAdmobClickListener listener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public InterceptTouchFramLayout(Context context) {
        this(context, null);
    }

    public InterceptTouchFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movement under the system touch slop still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnAdmobClickListener(OnAdmobClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            listener.onAdmobClick();
        }
        // Always false, so the children get every event, including the one that fired the
        // callback.
        return false;
    }
}
