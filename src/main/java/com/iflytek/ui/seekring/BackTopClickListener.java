/*
 * Same "back_top" event as on the about-me page, but recorded from the square fragment's activity
 * when its list's back-to-top control is tapped.
 */
package com.iflytek.ui.seekring;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 点击“回到顶部”时记录事件
 */
class BackTopClickListener implements PullToRefreshListView.ClickBackTopListener {
    final SeekringSquareFragment fragment;

    BackTopClickListener(SeekringSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(fragment.mActivity, "back_top");
    }
}
