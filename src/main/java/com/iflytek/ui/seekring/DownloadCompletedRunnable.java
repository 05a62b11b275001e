/*
 * Finishes an answer-ring download for whichever fragment built it. Exactly one of aboutMe and
 * square is non-null, and run() picks the branch by testing aboutMe. Each branch resets the
 * adapter's download state to 0 and rebuilds the path from the download item's file name. It opens
 * a SetLocalRingDialog only if that file exists and the item still carries answer info; otherwise
 * nothing more happens.
 */
package com.iflytek.ui.seekring;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.StoragePathHelper;

import java.io.File;

/**
 * 答案铃声下载完成：打开设置本地铃声的对话框
 */
class DownloadCompletedRunnable implements Runnable {
    final SeekringAboutmeFragment aboutMe;
    final SeekringSquareFragment square;

    DownloadCompletedRunnable(SeekringAboutmeFragment fragment) {
        this.aboutMe = fragment;
        this.square = null;
    }

    DownloadCompletedRunnable(SeekringSquareFragment fragment) {
        this.aboutMe = null;
        this.square = fragment;
    }

    @Override
    public void run() {
        if (aboutMe != null) {
            aboutMe.adapter.setDownloadState(0);
            String fileName = aboutMe.downloadItem.getFileName();
            // The about-me branch looks in getRingDownloadDir() and the square branch in
            // getRingSavePath(); each must match the place where its download was written.
            String path = StoragePathHelper.getRingDownloadDir() + fileName;
            if (new File(path).exists() && aboutMe.downloadAsk != null && aboutMe.downloadAsk.mAnswerInfo != null) {
                aboutMe.contactDialog = new SetLocalRingDialog(aboutMe.mActivity, aboutMe,
                        aboutMe.downloadAsk.mAnswerInfo.mRingItem, path, fileName, aboutMe.mHandler, aboutMe);
                aboutMe.contactDialog.show();
            }
        } else {
            square.downloadState = 0;
            square.adapter.setDownloadState(0);
            String fileName = square.downloadItem.getFileName();
            String path = StoragePathHelper.getRingSavePath() + fileName;
            if (new File(path).exists() && square.askRingItem != null && square.askRingItem.mAnswerInfo != null) {
                square.setRingDialog = new SetLocalRingDialog(square.mActivity, square,
                        square.askRingItem.mAnswerInfo.mRingItem, path, fileName, square.mHandler, square);
                square.setRingDialog.show();
            }
        }
    }
}
