/*
 * Runnable holding a progress sample tagged with the item it belongs to, so the UI thread can
 * compare that item with the entity's current one.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.WebMusicItem;

/**
 * Progress update for one download, carrying the current size and the total.
 */
class SelectRingViewEntity$DownloadProgressRunnable implements Runnable {

    /**
     * The item being downloaded when the sample was taken; its URL must be non-null because
     * equalsIgnoreCase is called on it before the adapter null check.
     */
    final WebMusicItem item;
    final int total;
    final int curSize;
    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadProgressRunnable(SelectRingViewEntity selectringviewentity, WebMusicItem webmusicitem, int i, int j) {
        entity = selectringviewentity;
        item = webmusicitem;
        curSize = i;
        total = j;
    }

    @Override
    public void run() {
        // Applied only when the url matches the current item, ignoring case, and the adapter is in
        // state 1, so progress from a stale download is dropped.
        if (item.getFileDownloadUrl().equalsIgnoreCase(entity.mMusicItem.getFileDownloadUrl()) && entity.mDownLoadingAdapter != null &&
                entity.mDownLoadingAdapter.getDownloadState() == 1)
            entity.mDownLoadingAdapter.updateDownloadProgress(curSize, total);
    }
}
