/*
 * Runnable that applies a local audio scan on the UI thread. A non-empty list fills both audio
 * lists, shows the list view, refreshes the entity and saves the list to the cache. A null or
 * empty list clears both lists, hides the list view, clears the cache and shows a message.
 */
package com.iflytek.ui.viewentity;

import android.view.View;

import com.iflytek.cache.AudioInfoCache;
import com.iflytek.utility.AudioInfoData;

import java.util.ArrayList;

/**
 * Applies a local audio scan result on the UI thread and keeps the cache in step with it.
 */
class SelectRingViewEntity$LocalScanResultRunnable implements Runnable {

    final ArrayList list;
    final SelectRingViewEntity entity;

    SelectRingViewEntity$LocalScanResultRunnable(SelectRingViewEntity selectringviewentity, ArrayList arraylist) {
        entity = selectringviewentity;
        list = arraylist;
    }

    @Override
    public void run() {
        entity.dismissWaitDialog();
        // The shown list and the full list both get the same items; the full list keeps the
        // unfiltered set.
        if (list != null && list.size() > 0) {
            // Clearing before addAll replaces the old entries instead of adding to them, and the
            // same list object feeds both collections.
            entity.mAudioInfos.clear();
            entity.mAudioInfos.addAll(list);
            entity.mTotalAudioInfos.clear();
            entity.mTotalAudioInfos.addAll(list);
            entity.mLocalListView.setVisibility(View.VISIBLE);
            entity.mLocalEmptyView.setVisibility(View.GONE);
            entity.updateView();
            AudioInfoData audioinfodata = new AudioInfoData();
            audioinfodata.setList(list);
            AudioInfoCache.save(audioinfodata, false);
        } else {
            entity.mAudioInfos.clear();
            entity.mTotalAudioInfos.clear();
            // The empty view's visibility is left unchanged on this path.
            entity.mLocalListView.setVisibility(View.GONE);
            AudioInfoCache.clear();
            entity.toast("\u6ca1\u6709\u626b\u63cf\u5230\u672c\u5730\u97F3\u9891\u6587\u4EF6");
        }
    }
}
