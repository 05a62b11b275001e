/*
 * Adds swipe-back to an activity in two steps: init makes the window background transparent and
 * inflates a SwipeBackLayout with a SwipeBackListener, and postCreate moves the decor view's first
 * child into that layout. init must come first, since postCreate uses the layout it creates, and
 * postCreate needs the content already built under the decor view.
 */
package com.iflytek.swip.widget.app;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.swip.widget.SwipeBackLayout;

/**
 * 给一个 Activity 装上滑动返回：init 在 onCreate 里调用，postCreate 在 onPostCreate 里调用
 */
public class SwipeBackHelper {

    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** 窗口背景透明，建好滑动布局 */
    public void init() {
        // A transparent window and decor let what lies beneath show once the content slides away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackListener(this));
    }

    /** 把 decor view 的内容移进滑动布局 */
    public void postCreate() {
        swipeBackLayout.activity = activity;
        TypedArray array = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // The theme's windowBackground resource, 0 when the theme has none, becomes the moved
        // content's own background so the page still draws its background.
        int background = array.getResourceId(0, 0);
        array.recycle();
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child must leave the decor before it can join the swipe layout, since a view can
        // have only one parent.
        decorView.removeView(decorChild);
        swipeBackLayout.addView(decorChild);
        swipeBackLayout.setContentView(decorChild);
        decorView.addView(swipeBackLayout);
    }

    public View findViewInternal(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }
}
