/*
 * Marks the start of a download in the entity's downloading adapter on the UI handler, and does
 * nothing while no adapter exists.
 */
package com.iflytek.phoneshow.player.viewentity;

/**
 * Puts the downloading row into state 1 with zero progress before bytes arrive.
 */
class SelectRingViewEntity$DownloadStartedRunnable implements Runnable {
    final SelectRingViewEntity entity;

    SelectRingViewEntity$DownloadStartedRunnable(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void run() {
        if (entity.mDownLoadingAdapter != null) {
            entity.mDownLoadingAdapter.setDownloadState(1);
            entity.mDownLoadingAdapter.updateDownloadProgress(0, 0);
            // Redraws the rows so the new state and zeroed progress show at once.
            entity.mDownLoadingAdapter.notifyDataSetChanged();
        }
    }
}
