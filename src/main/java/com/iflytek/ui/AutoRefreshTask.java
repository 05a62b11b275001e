/*
 * Runnable that calls autoRefresh(true) on the musician page's refresh layout each time it is run.
 */
package com.iflytek.ui;

/**
 * Starts the musician list's first refresh as if the user had pulled it.
 */
class AutoRefreshTask implements Runnable {

    private final MusicianActivity activity;

    AutoRefreshTask(MusicianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh(true);
    }
}
