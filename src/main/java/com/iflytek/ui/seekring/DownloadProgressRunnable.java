/*
 * Carries one progress report (current of total) for the square page to its adapter.
 */
package com.iflytek.ui.seekring;

/**
 * 更新答案铃声的下载进度；暂停时不更新
 */
class DownloadProgressRunnable implements Runnable {
    final SeekringSquareFragment fragment;
    final int current;
    final int total;

    DownloadProgressRunnable(SeekringSquareFragment fragment, int current, int total) {
        this.fragment = fragment;
        this.current = current;
        this.total = total;
    }

    @Override
    public void run() {
        // Skipped when the adapter is not built yet or its downloadState is 2; states 0 and 1 both
        // take the update.
        if (fragment.adapter != null && fragment.adapter.downloadState != 2) {
            fragment.adapter.setDownloadProgress(current, total);
        }
    }
}
