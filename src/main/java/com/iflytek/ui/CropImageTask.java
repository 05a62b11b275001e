/*
 * Runs once a tab switch has completed and refreshes the tab badges, unless the activity is
 * already finishing, so a closing page is not redrawn.
 */
package com.iflytek.ui;

/**
 * After a tab switch has finished, the home page's marks are brought up to date.
 */
class CropImageTask implements Runnable {

    private final HomeTabFragmentActivity activity;

    CropImageTask(HomeTabFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshTabBadge();
        }
    }
}
