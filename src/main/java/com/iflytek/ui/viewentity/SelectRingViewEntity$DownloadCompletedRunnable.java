/*
 * Runnable for a finished download on the ring-selection screen. It returns the downloading
 * adapter to idle, then builds the file path from the storage helper and the current music item
 * and hands the file to the ringtone setter.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

/**
 * Download finished; it resets the adapter, then sets the ringtone from the downloaded file.
 */
class SelectRingViewEntity$DownloadCompletedRunnable implements Runnable {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadCompletedRunnable(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void run() {
        entity.mDownLoadingAdapter.setDownloadState(0);
        // Index -1 marks that no row is downloading.
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.notifyDataSetChanged();
        String s = entity.mMusicItem.getFileName();
        // The returned instance is not kept; getDownloadDir is called statically next.
        StoragePathHelper.getInstance();
        // The path is the download directory joined directly with the file name, so the directory
        // string must end with a separator.
        String s1 = StoragePathHelper.getDownloadDir() + s;
        File file = new File(s1);
        // A missing file at this point is only logged, and no ringtone is set.
        if (file.exists()) {
            // startSetRingtone receives the file, the bare file name and the full path.
            entity.startSetRingtone(file, s, s1);
        } else {
            LogUtils.log("debugtag", "\u4E0D\u5E94\u8BE5\u5230\u8FD9\u91CC\uFF0C\u8FD9\u662F\u4E00\u4E2ABUG");
        }
    }
}
