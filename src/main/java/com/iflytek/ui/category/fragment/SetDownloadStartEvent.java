/*
 * Marks a ring list page as downloading in two places: the page's own downloadState field, set
 * even with no adapter, and the adapter's row, whose progress starts from 0 of 0.
 */
package com.iflytek.ui.category.fragment;

/**
 * 下载开始：进度归零，展开的行显示下载进度
 */
class SetDownloadStartEvent implements Runnable {
    final RingListFragment fragment;

    SetDownloadStartEvent(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.downloadState = 1;
        if (fragment.adapter != null) {
            fragment.adapter.updateProgress(0, 0);
            fragment.adapter.setDownloadState(1);
        }
    }
}
