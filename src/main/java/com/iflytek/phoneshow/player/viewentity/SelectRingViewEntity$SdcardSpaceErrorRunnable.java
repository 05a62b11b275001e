/*
 * Posted when a download stops for lack of space. It clears the downloading adapter exactly as the
 * invalid-card handler does and differs only in its log message and toast resource.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.LoggerEx;

/**
 * Download stopped for lack of storage space: resets the row to state 0 with index -1 and shows
 * the storage tip.
 */
class SelectRingViewEntity$SdcardSpaceErrorRunnable implements Runnable{
 final SelectRingViewEntity entity;
    SelectRingViewEntity$SdcardSpaceErrorRunnable(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void run() {
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        LoggerEx.e("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
        // The toast uses a string resource rather than a literal, along with its own second
        // argument.
        entity.toast(R.string.sd_no_storage_tips, "SearchResultViewEntity::5");
    }
}
