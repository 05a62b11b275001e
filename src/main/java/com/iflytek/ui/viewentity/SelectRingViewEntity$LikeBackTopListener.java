/*
 * Back-to-top listener for the like list; each tap reports one back_top event through the event
 * collector, using the entity's activity.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Same back-to-top event for another list, using the same event name.
 */
class SelectRingViewEntity$LikeBackTopListener implements ClickBackTopListener {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$LikeBackTopListener(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
