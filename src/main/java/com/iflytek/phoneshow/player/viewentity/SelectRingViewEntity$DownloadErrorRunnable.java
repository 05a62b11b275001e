/*
 * Clears the adapter's download progress, state and index after a failed download, then shows a
 * toast chosen by isConnection.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.R;
import com.iflytek.phoneshow.utils.LoggerEx;

/**
 * Download failure: resets the row to state 0 with index -1, then toasts busy or no network by
 * isConnection.
 */
class SelectRingViewEntity$DownloadErrorRunnable  implements Runnable{
    final SelectRingViewEntity entity;
    final boolean isConnection;

    SelectRingViewEntity$DownloadErrorRunnable(SelectRingViewEntity entity,boolean isConnection){
        this.entity = entity;
        this.isConnection = isConnection;
    }
    @Override
    public void run() {

        entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
        entity.mDownLoadingAdapter.setDownloadState(0);
        entity.mDownLoadingAdapter.setDownLoadingIndex(-1);
        LoggerEx.e("XXXXX", "onError设置为DOWNLOAD_SELECT");
        // True means a connection existed, so the failure is shown as the system being busy; false
        // asks the user to check the network.
        if (isConnection) {
            entity.toast(R.string.system_busy, "SearchResultViewEntity::4");
        } else {
            entity.toast(R.string.network_disable_please_check_it, "SearchResultViewEntity::7");
        }
    }
}
