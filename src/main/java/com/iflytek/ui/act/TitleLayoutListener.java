/*
 * Waits for a laid-out title bar with a title view, then stops listening and caps the title's
 * width between the two side buttons.
 */
package com.iflytek.ui.act;

import android.view.ViewTreeObserver;

/**
 * 标题栏布局完成后限制标题宽度，不压住返回和分享按钮
 */
class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HuoDongActivity activity;

    TitleLayoutListener(HuoDongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.titleLayout.getWidth();
        if (width <= 0 || activity.titleView == null) {
            return;
        }
        // The listener is removed only once a real width exists, so earlier passes with width 0
        // keep it waiting.
        activity.titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int side = Math.max(activity.backButton.getWidth(), activity.shareButton.getWidth());
        // Twice the wider button's width is reserved: a 720 px bar with buttons of 100 and 120
        // leaves 720 - 240 = 480.
        if (width > 2 * side) {
            activity.titleView.setMaxWidth(width - 2 * side);
        }
    }
}
