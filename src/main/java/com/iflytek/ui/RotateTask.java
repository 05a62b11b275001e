/*
 * Each timer tick posts to the UI thread and advances the splash pager by one page with a smooth
 * scroll, wrapping around by modulo.
 */
package com.iflytek.ui;

import java.util.TimerTask;

/**
 * Shows the next splash picture, after the last one the first again.
 */
class RotateTask extends TimerTask {

    private final ImageRotator rotator;

    RotateTask(ImageRotator rotator) {
        this.rotator = rotator;
    }

    @Override
    public void run() {
        final SplashActivity activity = rotator.activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.splashPager != null && activity.imageCount > 1) {
                    // With 3 images, item 2 gives (2+1)%3 = 0, which is back to the first image;
                    // one image or fewer never rotates.
                    int next = (activity.splashPager.getCurrentItem() + 1) % activity.imageCount;
                    activity.splashPager.setCurrentItem(next, true);
                }
            }
        });
    }
}
