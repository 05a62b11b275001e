/*
 * Runs a download-progress update for the expanded row, with counts captured when the task was
 * made.
 */
package com.iflytek.ui.category.fragment;

/**
 * 更新展开行的下载进度；暂停状态下不再更新
 */
class CropTask implements Runnable {
    final RingListFragment fragment;
    final int current;
    final int total;

    CropTask(RingListFragment fragment, int current, int total) {
        this.fragment = fragment;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Skipped when the adapter is gone or its downloadState is 2.
        if (fragment.adapter != null && fragment.adapter.downloadState != 2) {
            fragment.adapter.updateProgress(current, total);
        }
    }
}
