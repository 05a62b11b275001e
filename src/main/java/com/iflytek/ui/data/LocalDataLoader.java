/*
 * Runs two start-up loads in a fixed order: the config manager's settings from the activity, then
 * the application's own config.
 */
package com.iflytek.ui.data;

import android.app.Activity;

import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.MyApplication;

/**
 * Loads, at start, what the app keeps on the phone: the client settings and the user's
 * no-disturb setting.
 */
public class LocalDataLoader {

    public static void load(Activity activity) {
        ConfigManager.getInstance().loadSettings(activity);
        MyApplication.getInstance().loadConfig();
    }
}
