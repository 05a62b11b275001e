package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.y;
import com.iflytek.sunflower.FlowerCollector;

/**
 * Records a back-to-top click on one list as an analytics event.
 */
class SelectRingViewEntity$5 implements y {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$5(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void onClickBackTop() {
        FlowerCollector.onEvent(entity.mActivity, "back_top");
    }
}
