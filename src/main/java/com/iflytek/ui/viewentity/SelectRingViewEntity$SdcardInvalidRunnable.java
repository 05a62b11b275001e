/*
 * When the storage card is unusable, sets the downloading adapter's progress to 0 of 0, its
 * download state to 0 and its downloading index to -1. It then writes a log line and shows the
 * please_check_sd message with its tag string.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Handles an unusable storage card by resetting the adapter to state 0 and asking the user to
 * check the card.
 */
class SelectRingViewEntity$SdcardInvalidRunnable implements Runnable {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$SdcardInvalidRunnable(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void run() {
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        LogUtils.log("XXXXX", "onSdcardInvalid\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        entity.toast(R.string.please_check_sd, "SearchResultViewEntity::6");
    }
}
