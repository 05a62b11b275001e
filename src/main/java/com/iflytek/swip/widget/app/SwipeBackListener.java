/*
 * Reacts to SwipeBackLayout: on an edge touch the decor view gets a transparent color, and when
 * the scroll fraction is 0 or below its background is removed.
 */
package com.iflytek.swip.widget.app;

import android.view.View;

import com.iflytek.swip.widget.SwipeBackLayout;

/**
 * 拖动时让下面的页面透出来：开始拖动时把当前页面的内容背景去掉，拖回原位后恢复
 */
public class SwipeBackListener implements SwipeBackLayout.SwipeListener {

    private final SwipeBackHelper helper;

    public SwipeBackListener(SwipeBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onEdgeTouch() {
        View decor = helper.activity.getWindow().getDecorView();
        decor.setBackgroundColor(0);
    }

    @Override
    public void onScroll(float percent) {
        if (percent <= 0f) {
            helper.activity.getWindow().getDecorView().setBackground(null);
        }
    }
}
