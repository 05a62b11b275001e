/*
 * Runnable posted when a ring-selection download begins; it does nothing while the downloading
 * adapter is null.
 */
package com.iflytek.ui.viewentity;

/**
 * Puts the downloading adapter into state 1 with progress reset to zero at the start of a
 * download.
 */
class SelectRingViewEntity$DownloadStartedRunnable implements Runnable {

    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadStartedRunnable(SelectRingViewEntity selectringviewentity) {
        entity = selectringviewentity;
    }

    @Override
    public void run() {
        if (entity.mDownLoadingAdapter != null) {
            entity.mDownLoadingAdapter.setDownloadState(1);
            entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
            // Notifying after both changes redraws the rows once, with the new state and a zeroed
            // bar.
            entity.mDownLoadingAdapter.notifyDataSetChanged();
        }
    }
}
