/*
 * Marks a download as started on whichever fragment built it, chosen by testing aboutMe as in the
 * other two-constructor runnables.
 */
package com.iflytek.ui.seekring;

/**
 * 下载开始：进度归零，列表显示下载进度
 */
class DownloadStartedRunnable implements Runnable {
    final SeekringAboutmeFragment aboutMe;
    final SeekringSquareFragment square;

    DownloadStartedRunnable(SeekringAboutmeFragment fragment) {
        this.aboutMe = fragment;
        this.square = null;
    }

    DownloadStartedRunnable(SeekringSquareFragment fragment) {
        this.aboutMe = null;
        this.square = fragment;
    }

    @Override
    public void run() {
        if (aboutMe != null) {
            // About-me keeps downloadIndex and square keeps downloadState; each is set before the
            // adapter check, so it changes even when no adapter exists yet.
            aboutMe.downloadIndex = 1;
            if (aboutMe.adapter != null) {
                // Progress is zeroed before state 1 is set, so the row starts from 0 of 0.
                aboutMe.adapter.setDownloadProgress(0, 0);
                aboutMe.adapter.setDownloadState(1);
            }
        } else {
            square.downloadState = 1;
            if (square.adapter != null) {
                square.adapter.setDownloadProgress(0, 0);
                square.adapter.setDownloadState(1);
            }
        }
    }
}
