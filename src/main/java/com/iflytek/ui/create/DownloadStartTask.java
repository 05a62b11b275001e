/*
 * Sets the entity's download state to 1 and, like the other download tasks, branches on
 * mOperateRingType: 2 updates the comment adapter's row, 0 updates the detail's own download area,
 * and other values leave the views alone.
 */
package com.iflytek.ui.create;

import android.view.View;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * On the UI thread: the download started; the detail shows its progress bar, or the comment row
 * its state.
 */
public class DownloadStartTask implements Runnable {
    final CreateRingDetailEntity entity;

    public DownloadStartTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.mDownloadState = 1;
        if (entity.mOperateRingType == 2) {
            if (entity.mCommentAdapter != null) {
                entity.mCommentAdapter.setDownloadState(1);
            }
        } else if (entity.mOperateRingType == 0) {
            // The buttons give way to the download area here, and DownloadCompletedTask swaps them
            // back; the bar and label start at 0 and the control shows the pause picture while
            // downloading.
            entity.mBizLayout.setVisibility(View.GONE);
            entity.mDownLayout.setVisibility(View.VISIBLE);
            entity.mDownBar.setProgress(0);
            entity.mDownProgressTv.setText("0%");
            entity.mDownCtrl.setImageResource(R.drawable.btn_download_control_pause);
        }
    }
}
