/*
 * Sends the "back_top" analytics event, tagged with the owning entity's activity, each time
 * back-to-top is tapped on the list this listener is set on.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top click on one list as an analytics event.
 */
class SelectRingViewEntity$MakeBackTopListener implements ClickBackTopListener {

    /**
     * Held only for its mActivity.
     */
    final SelectRingViewEntity entity;

    SelectRingViewEntity$MakeBackTopListener(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
