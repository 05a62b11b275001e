/*
 * Hides the floating index-letter overlay of one of two contact screens after a delay. Each
 * constructor sets exactly one screen field and leaves the other null.
 */
package com.iflytek.ui.viewentity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表停止滚动后隐藏索引浮层
 */
class DisapearThread implements Runnable {
    final SetRingForCantactsEntity entity; 
    final SetSpecialRingViewEntity specialEntity;

    DisapearThread(SetRingForCantactsEntity setRingForCantactsEntity) {
        entity =  setRingForCantactsEntity;
        specialEntity = null;
    }

    DisapearThread(SetSpecialRingViewEntity entitys) {
        entity = null;
        specialEntity = entitys;
    }

    @Override
    public void run() {
        if (entity != null) {
            // The scroll state is read when the task runs, so if scrolling resumed during the
            // delay the overlay stays visible.
            if (entity.mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                entity.mTxtOverlay.setVisibility(View.INVISIBLE);
            }
        } else if (specialEntity.mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            specialEntity.mTxtOverlay.setVisibility(View.INVISIBLE);
        }
    }

}
