/*
 * Calls loadMusicians with false, then tells the recycler view the load-more has finished so it
 * can accept another one.
 */
package com.iflytek.ui;

/**
 * Ends loading more of the musician list: the next page is appended.
 */
class LoadMoreCompleteTask implements Runnable {

    private final MusicianActivity activity;

    LoadMoreCompleteTask(MusicianActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MusicianActivity.loadMusicians(activity, false);
        activity.recyclerView.loadMoreComplete();
    }
}
