/*
 * Does the same reset as for an unusable card (progress 0 of 0, download state 0), followed by the
 * no-space message, which appears even when there is no adapter.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 存储空间不足：展开行回到菜单状态并提示
 */
class SdcardSpaceErrorTask implements Runnable {
    final RingListFragment fragment;

    SdcardSpaceErrorTask(RingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.updateProgress(0, 0);
            fragment.adapter.setDownloadState(0);
        }
        fragment.toast(R.string.sd_no_storage_tips);
    }
}
