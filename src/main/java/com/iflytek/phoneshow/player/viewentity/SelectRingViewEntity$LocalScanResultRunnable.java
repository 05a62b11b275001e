/*
 * Receives the list produced by a local audio scan and, on the UI handler, copies it into the
 * entity's shown and full lists. It then switches the local list and empty views and writes or
 * clears the cached scan.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.view.View;

import com.iflytek.phoneshow.player.CacheHelper;

import java.util.ArrayList;

/**
 * Applies the result of a local audio scan on the UI handler.
 */
class SelectRingViewEntity$LocalScanResultRunnable implements Runnable {
    final SelectRingViewEntity entity;
    /**
     * Raw ArrayList from the scan; null and empty are handled alike.
     */
    final ArrayList list;
    SelectRingViewEntity$LocalScanResultRunnable(SelectRingViewEntity entity,ArrayList list){
        this.entity = entity;
        this.list = list;
    }
    @Override
    public void run() {
        // The wait dialog closes before either branch, so it never stays up after a scan result.
        entity.dismissWaitDialog();
        // Both the shown list and the full list are replaced, so a later filter starts from the
        // complete scan.
        if (list != null && list.size() > 0) {
            entity.mAudioInfos.clear();
            entity.mAudioInfos.addAll(list);

            entity.mTotalAudioInfos.clear();
            entity.mTotalAudioInfos.addAll(list);

            entity.mLocalListView.setVisibility(View.VISIBLE);
            entity.mLocalEmptyView.setVisibility(View.GONE);
            // updateView runs after both lists are refilled, so it sees the new items.
            entity.updateView();

            AudioInfoData data = new AudioInfoData();
            data.setList(list);
            // Only a non-empty scan is cached; an empty scan clears the cache instead.
            CacheHelper.addLocalAudioInfo(data, false);
        } else {
            entity.mAudioInfos.clear();
            entity.mTotalAudioInfos.clear();
            entity.mLocalListView.setVisibility(View.GONE);

            CacheHelper.clearLocalAudioInfo(true);
            entity.toast("没有扫描到本地音频文件");
        }
    }

}
