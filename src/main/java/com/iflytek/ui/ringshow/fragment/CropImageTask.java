/*
 * Pins progress at 100 and resets downloadState to 0. It then stores a fresh MissionRunner in
 * setTask and executes it, because an AsyncTask instance can run only once.
 */
package com.iflytek.ui.ringshow.fragment;

/**
 * 下载完成（界面线程）：进度到 100%，再在后台整理下载好的配图并设置（MissionRunner）。
 */
final class CropImageTask implements Runnable {

    private final RingshowPhoneshowFragment fragment;

    CropImageTask(RingshowPhoneshowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateProgress(100);
        fragment.downloadState = 0;
        fragment.setTask = new MissionRunner(fragment);
        fragment.setTask.execute();
    }
}
