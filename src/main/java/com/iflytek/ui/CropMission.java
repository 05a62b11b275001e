/*
 * Shows the wait dialog, passing the type through to showWaitDialog. It is skipped when the
 * request only loads more of a list, and also once the activity is finishing.
 */
package com.iflytek.ui;

/**
 * The TTS templates are being fetched: a wait dialog shows unless it is a list page loading more.
 */
class CropMission implements Runnable {

    private final HomeTabFragmentActivity activity;
    private final boolean isItemList;
    private final int type;

    CropMission(HomeTabFragmentActivity activity, boolean isItemList, int type) {
        this.activity = activity;
        this.isItemList = isItemList;
        this.type = type;
    }

    @Override
    public void run() {
        if (!isItemList && !activity.isFinishing()) {
            activity.showWaitDialog(0, true, type);
        }
    }
}
