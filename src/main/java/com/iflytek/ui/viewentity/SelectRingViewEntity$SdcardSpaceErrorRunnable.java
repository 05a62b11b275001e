/*
 * When a download runs out of storage space, clears the downloading adapter in the same order as
 * the card-invalid case: progress to 0 of 0, state 0, index -1. It then logs and shows the
 * sd_no_storage_tips message with its own tag string.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Handles a download failing for lack of storage space by resetting the adapter to state 0 with no
 * downloading index.
 */
class SelectRingViewEntity$SdcardSpaceErrorRunnable implements Runnable {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$SdcardSpaceErrorRunnable(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void run() {
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        LogUtils.log("XXXXX", "onSdcardSpaceError\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        entity.toast(R.string.sd_no_storage_tips, "SearchResultViewEntity::5");
    }
}
