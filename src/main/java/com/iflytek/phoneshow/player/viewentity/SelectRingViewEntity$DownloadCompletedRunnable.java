/*
 * Runs once a ring download ends: it clears the adapter's download state, index and progress and
 * redraws the list, then hands the downloaded file, its name and its path to the entity's ringtone
 * setter.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.lib.utility.system.FolderMgr;

import java.io.File;

/**
 * Download finished: resets the row, then sets the ringtone from the file saved under the ring
 * base directory.
 */
class SelectRingViewEntity$DownloadCompletedRunnable implements Runnable{
    final SelectRingViewEntity entity;
    SelectRingViewEntity$DownloadCompletedRunnable(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void run() {
        // The row is reset before the ringtone step, so the list stops showing progress even when
        // the file turns out absent.
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.notifyDataSetChanged();

        // The path is rebuilt from the base directory and the item's file name, so it must match
        // where the download saved it.
        String musicName = entity.mMusicItem.getFileName();
        String ringPath = FolderMgr.getInstance().getRingringBaseDir() + musicName;
        File file = new File(ringPath);
        // A missing file is only logged; no ringtone is set.
        if (file.exists()) {
            entity.startSetRingtone(file, musicName, ringPath);
        } else {
            LoggerEx.e("ringdev", "不应该到这里，这是一个BUG");
        }
    }
}
