/*
 * Resets the square page's download row after a failure. busy chooses the message: true gives the
 * system-busy text, and false gives the check-network text.
 */
package com.iflytek.ui.seekring;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 下载失败：列表回到普通状态，按原因提示系统繁忙或检查网络
 */
class TipsToastRunnable implements Runnable {
    final SeekringSquareFragment fragment;
    final boolean busy;

    TipsToastRunnable(SeekringSquareFragment fragment, boolean busy) {
        this.fragment = fragment;
        this.busy = busy;
    }

    @Override
    public void run() {
        fragment.adapter.setDownloadProgress(0, 0);
        fragment.adapter.setDownloadState(0);
        fragment.toast(busy ? R.string.system_busy : R.string.network_disable_please_check_it);
    }
}
