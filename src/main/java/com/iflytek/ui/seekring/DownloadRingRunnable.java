/*
 * Starts the answer-ring download on the about-me page once its URL is known.
 */
package com.iflytek.ui.seekring;

import com.iflytek.utility.NetworkUtils;

/**
 * 拿到答案铃声的下载地址后开始下载；没有地址时提示设置失败
 */
class DownloadRingRunnable implements Runnable {
    final SeekringAboutmeFragment fragment;
    final String url;

    DownloadRingRunnable(SeekringAboutmeFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        // A null, empty or whitespace-only URL shows the failure toast and stops. With no network
        // the runnable returns silently, without a toast.
        if (url == null || "".equals(url.trim())) {
            fragment.toast("设置失败，请稍后再试");
            return;
        }
        if (NetworkUtils.isNetworkAvailable(fragment.mActivity)) {
            fragment.startDownloadAnswerRing();
        }
    }
}
