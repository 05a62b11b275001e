/*
 * Carries one download-progress report from the download callback to the owning entity's
 * downloading adapter, and checks it against the entity's current item when it runs on the UI
 * handler.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.http.WebMusicItem;

/**
 * Progress callback for a download, applied on the UI handler.
 */
class SelectRingViewEntity$DownloadProgressRunnable implements Runnable {
    final  SelectRingViewEntity entity;
    /**
     * The item whose download reported progress. It is matched by file url, ignoring case, against
     * the entity's mMusicItem.
     */
    final WebMusicItem item;
    /**
     * Current and total sizes exactly as reported. They pass to updateDownloadProgress unchanged,
     * and no ratio is computed here.
     */
    final int curSize;
    final int total;

    SelectRingViewEntity$DownloadProgressRunnable(SelectRingViewEntity entity,WebMusicItem item,int curSize,int total){
        this.entity = entity;
        this.item = item;
        this.curSize = curSize;
        this.total = total;
    }
    @Override
    public void run() {

        // Progress for an item other than the current one is dropped, so a stale download cannot
        // move this row's bar.
        if (item.getFileDownloadUrl().equalsIgnoreCase(entity.mMusicItem.getFileDownloadUrl())) {
            if (entity.mDownLoadingAdapter != null) {
                // Updates only while state is 1, so a late progress call cannot reopen a row
                // already reset.
                if (entity.mDownLoadingAdapter.getDownloadState() == 1) {//下载中才设置进度
                    entity.mDownLoadingAdapter.updateDownloadProgress(curSize, total);
                }
            }
        }

    }
}
