/*
 * After a failed download on the about-me page, sets progress to 0 of 0 and state 0 so the row
 * looks idle, then asks the user to check the network.
 */
package com.iflytek.ui.seekring;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 下载失败：列表回到普通状态并提示检查网络
 */
class DownloadErrorRunnable implements Runnable {
    final SeekringAboutmeFragment fragment;

    DownloadErrorRunnable(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setDownloadProgress(0, 0);
        fragment.adapter.setDownloadState(0);
        fragment.toast(R.string.network_disable_please_check_it);
    }
}
