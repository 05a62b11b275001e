/*
 * Holds the select entity only to use its activity as the context for the "back_top" event;
 * nothing else is changed here.
 */
package com.iflytek.ui.ringshow;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * 选铃页“我的作品”列表点了回到顶部：记录事件。
 */
final class ShowTipClickListener implements ClickBackTopListener {

    private final RingShowSelectViewEntity entity;

    ShowTipClickListener(RingShowSelectViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
