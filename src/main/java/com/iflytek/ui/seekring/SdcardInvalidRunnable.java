/*
 * Resets the download row and warns that the storage card cannot be used, for whichever fragment
 * built it. Exactly one of aboutMe and square is set, and run() picks the branch by testing
 * aboutMe.
 */
package com.iflytek.ui.seekring;

import com.iflytek.ringdiyclient.ringbooks.R;

/**
 * 存储卡不可用：列表回到普通状态并提示检查存储卡
 */
class SdcardInvalidRunnable implements Runnable {
    final SeekringAboutmeFragment aboutMe;
    final SeekringSquareFragment square;

    SdcardInvalidRunnable(SeekringAboutmeFragment fragment) {
        this.aboutMe = fragment;
        this.square = null;
    }

    SdcardInvalidRunnable(SeekringSquareFragment fragment) {
        this.aboutMe = null;
        this.square = fragment;
    }

    @Override
    public void run() {
        if (aboutMe != null) {
            // Requires a built adapter; progress 0 of 0 and state 0 return the row to idle before
            // the toast.
            aboutMe.adapter.setDownloadProgress(0, 0);
            aboutMe.adapter.setDownloadState(0);
            aboutMe.toast(R.string.please_check_sd);
        } else {
            square.adapter.setDownloadProgress(0, 0);
            square.adapter.setDownloadState(0);
            square.toast(R.string.please_check_sd);
        }
    }
}
