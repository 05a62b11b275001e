package com.iflytek.ui.create;

import android.view.View;

/**
 * On the UI thread: the download is done; the server counts it, and the detail shows its buttons
 * again.
 */
public class DownloadCompletedTask implements Runnable {
    final CreateRingDetailEntity entity;

    public DownloadCompletedTask(CreateRingDetailEntity entity) {
        this.entity = entity;
    }

    @Override
    public void run() {
        entity.mDownloadState = 0;
        entity.updateDownloadTimes();
        if (entity.mOperateRingType == 2) {
            if (entity.mCommentAdapter != null) {
                entity.mCommentAdapter.setDownloadState(0);
            }
        } else if (entity.mOperateRingType == 0) {
            entity.mDownLayout.setVisibility(View.GONE);
            entity.mBizLayout.setVisibility(View.VISIBLE);
        }
        entity.toast("下载完成");
    }
}
