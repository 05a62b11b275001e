/*
 * Runnable that unwinds a failed download on the ring-selection screen and picks a toast from the
 * connection flag; its toasts carry the same tags as the search screen's error runnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Download error handler; it returns the adapter to state 0 with no item downloading.
 */
class SelectRingViewEntity$DownloadErrorRunnable implements Runnable {

    final boolean isConnection;
    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadErrorRunnable(SelectRingViewEntity selectringviewentity, boolean flag) {
        entity = selectringviewentity;
        isConnection = flag;
    }

    @Override
    public void run() {
        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        // Unlike the search screen's error runnable, this one also clears the downloading index to
        // -1.
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        LogUtils.log("XXXXX", "onError\u8BBE\u7F6E\u4E3ADOWNLOAD_SELECT");
        // The flag picks the message: if a connection existed the system is shown as busy,
        // otherwise the user is asked to check the network.
        if (isConnection)
            entity.toast(R.string.system_busy, "SearchResultViewEntity::4");
        else
            entity.toast(R.string.network_disable_please_check_it, "SearchResultViewEntity::7");
    }
}
