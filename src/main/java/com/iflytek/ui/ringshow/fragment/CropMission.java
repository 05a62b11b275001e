/*
 * Resets downloadState to 0, the same value the success path in CropImageTask sets. It then hides
 * the progress view and toasts the download-failure string.
 */
package com.iflytek.ui.ringshow.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 下载出错（界面线程）：收起进度，提示失败。
 */
final class CropMission implements Runnable {

    private final RingshowPhoneshowFragment fragment;

    CropMission(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.downloadState = 0;
        fragment.showDownloadProgress(false);
        fragment.toast(fragment.getString(R.string.ringhsow_phoneshow_download_fail));
    }
}
