/*
 * Resets the download row and shows the no-storage message for whichever fragment built it. As in
 * the other two-constructor runnables, the branch is chosen by whether aboutMe is non-null.
 */
package com.iflytek.ui.seekring;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 存储空间不足：列表回到普通状态并提示
 */
class SdcardSpaceErrorRunnable implements Runnable {
    final SeekringAboutmeFragment aboutMe;
    final SeekringSquareFragment square;

    SdcardSpaceErrorRunnable(SeekringAboutmeFragment fragment) {
        this.aboutMe = fragment;
        this.square = null;
    }

    SdcardSpaceErrorRunnable(SeekringSquareFragment fragment) {
        this.aboutMe = null;
        this.square = fragment;
    }

    @Override
    public void run() {
        if (aboutMe != null) {
            // Requires a built adapter; zeroing progress and setting state 0 make the row idle
            // again.
            aboutMe.adapter.setDownloadProgress(0, 0);
            aboutMe.adapter.setDownloadState(0);
            aboutMe.toast(R.string.sd_no_storage_tips);
        } else {
            square.adapter.setDownloadProgress(0, 0);
            square.adapter.setDownloadState(0);
            square.toast(R.string.sd_no_storage_tips);
        }
    }
}
