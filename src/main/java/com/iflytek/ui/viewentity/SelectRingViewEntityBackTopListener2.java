/*
 * Does the same work as SelectRingViewEntityBackTopListener: it sends a "back_top" event with the
 * owning entity's activity whenever the list's back-to-top action fires.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshListView.ClickBackTopListener;
import com.iflytek.sunflower.FlowerCollector;

class SelectRingViewEntityBackTopListener2 implements ClickBackTopListener {

    final SelectRingViewEntity entity;

    SelectRingViewEntityBackTopListener2(SelectRingViewEntity selectringviewentity) {
    	entity = selectringviewentity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
