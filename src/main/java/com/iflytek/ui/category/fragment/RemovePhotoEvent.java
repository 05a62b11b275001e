/*
 * Checks the ring address handed over, then either warns the user or starts the page's download
 * and puts the list's expanded row into the downloading state.
 */
package com.iflytek.ui.category.fragment;

import com.iflytek.utility.NetworkUtils;

/**
 * 拿到铃声下载地址后开始下载；没有地址时提示设置失败
 */
class RemovePhotoEvent implements Runnable {
    final RingListFragment fragment;
    final String url;

    RemovePhotoEvent(RingListFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        // Blank and all-whitespace addresses count as missing.
        if (url == null || "".equals(url.trim())) {
            fragment.toast("设置失败，请稍后再试");
            return;
        }
        // With no network nothing happens: no download starts and no message is shown.
        if (NetworkUtils.isNetworkAvailable(fragment.mActivity)) {
            fragment.startDownload();
            if (fragment.adapter != null) {
                // State 1 is the same downloading state that SetDownloadStartEvent sets.
                fragment.adapter.setDownloadState(1);
            }
        }
    }
}
