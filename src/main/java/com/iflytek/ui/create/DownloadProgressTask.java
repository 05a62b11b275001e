/*
 * Runs once for each progress report posted from the download; the entity's mProgressTick counter,
 * shared by every such task, thins the updates out.
 */
package com.iflytek.ui.create;

/**
 * On the UI thread: the download's progress, shown every PROGRESS_STEP calls.
 */
public class DownloadProgressTask implements Runnable {
    final CreateRingDetailEntity entity;
    final int current;
    final int total;

    public DownloadProgressTask(CreateRingDetailEntity entity, int current, int total) {
        this.entity = entity;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // With no known total nothing is shown and the tick is not advanced, because the || stops
        // before the increment. Otherwise only every PROGRESS_STEP-th call shows progress,
        // starting with the first call.
        if (total <= 0 || entity.mProgressTick++ % CreateRingDetailEntity.PROGRESS_STEP != 0) {
            return;
        }
        // Multiplied as long so large byte counts cannot overflow int: 30,000,000 of 60,000,000
        // gives 50, where int arithmetic would overflow at 3,000,000,000.
        int percent = (int) ((long) current * 100 / total);
        if (entity.mOperateRingType == 2) {
            if (entity.mCommentAdapter != null) {
                // The comment row gets the raw counts, while the detail's bar and label get the
                // percent.
                entity.mCommentAdapter.setProgress(current, total);
            }
        } else if (entity.mOperateRingType == 0) {
            entity.mDownBar.setProgress(percent);
            entity.mDownProgressTv.setText(percent + "%");
        }
    }
}
