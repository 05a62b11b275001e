/*
 * Records a "back_top" event through FlowerCollector, using the owning SelectRingViewEntity's
 * activity as context, each time the pull-to-refresh list's back-to-top action fires.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

class SelectRingViewEntityBackTopListener implements ClickBackTopListener {

    final SelectRingViewEntity entity;

    SelectRingViewEntityBackTopListener(SelectRingViewEntity selectringviewentity) {
    	entity = selectringviewentity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
