/*
 * A ViewPager that, on every touch-down, asks its ancestors not to intercept the gesture, so
 * horizontal swipes reach the pager instead of an enclosing list or scroll view.
 */
package com.iflytek.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在可滑动的父视图（列表、横向滚动）里的 ViewPager：滑动时不让父视图抢走触摸
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Android clears this request at each new touch-down, so it is made again for every
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
