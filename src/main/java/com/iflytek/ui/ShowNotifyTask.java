/*
 * Hands the system's default notification sound URI, as a string, to SplashActivity.playNotify,
 * which does the playing.
 */
package com.iflytek.ui;

import android.provider.Settings;

/**
 * Plays the start notice (the phone's notification sound) when the settings ask for it.
 */
class ShowNotifyTask implements Runnable {

    private final SplashActivity activity;

    ShowNotifyTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playNotify(Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }
}
