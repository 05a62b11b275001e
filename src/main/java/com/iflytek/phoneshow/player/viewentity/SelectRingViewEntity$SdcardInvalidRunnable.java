/*
 * Posted to clear a download row when the card cannot be used. It resets progress, state and index
 * in the same order as the storage-space handler, so both failure paths leave the adapter the
 * same.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.LoggerEx;

/**
 * Download stopped for an invalid SD card: resets the row to state 0 with index -1 and asks to
 * check the card.
 */
class SelectRingViewEntity$SdcardInvalidRunnable implements Runnable{
    final SelectRingViewEntity entity;

    SelectRingViewEntity$SdcardInvalidRunnable(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void run() {
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        // Logged at error level under the tag XXXXX on every reset.
        LoggerEx.e("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
        entity.toast(R.string.please_check_sd, "SearchResultViewEntity::6");
    }
}
