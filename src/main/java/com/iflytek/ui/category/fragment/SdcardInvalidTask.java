/*
 * Clears the download progress to 0 of 0 before dropping the download state to 0, so the row is
 * left with no progress shown, then shows the card warning.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 存储卡不可用：展开行回到菜单状态并提示检查存储卡
 */
class SdcardInvalidTask implements Runnable {
    final RingListFragment fragment;

    SdcardInvalidTask(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The warning still appears when the page has no adapter.
        if (fragment.adapter != null) {
            fragment.adapter.updateProgress(0, 0);
            fragment.adapter.setDownloadState(0);
        }
        fragment.toast(R.string.please_check_sd);
    }
}
