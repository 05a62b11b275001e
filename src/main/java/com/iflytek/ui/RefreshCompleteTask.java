/*
 * Resets the musician page counter and reloads from the first page, then tells the refresh layout
 * to stop its refreshing indicator.
 */
package com.iflytek.ui;

/**
 * Ends a refresh of the musician list: the list starts over with the first page.
 */
class RefreshCompleteTask implements Runnable {

    private final MusicianActivity activity;

    RefreshCompleteTask(MusicianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicianActivity.resetPageCount(activity);
        MusicianActivity.loadMusicians(activity, true);
        activity.refreshLayout.refreshComplete();
    }
}
