/*
 * Ends a failed download on the list: clears the progress, resets the download state and shows
 * why.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 下载失败：展开行回到菜单状态并提示原因
 */
class DownloadErrorTask implements Runnable {
    final RingListFragment fragment;
    final boolean busy;

    DownloadErrorTask(RingListFragment fragment, boolean busy) {
        this.fragment = fragment;
        this.busy = busy;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.updateProgress(0, 0);
            fragment.adapter.setDownloadState(0);
        }
        // busy picks the system-busy text; otherwise the user is told to check the network.
        if (busy) {
            fragment.toast(R.string.system_busy);
        } else {
            fragment.toast(R.string.network_disable_please_check_it);
        }
    }
}
