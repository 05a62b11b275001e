package com.iflytek.ui;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.data.ClientSettings;

/**
 * Loads the saved user config (into the AppSession) and the client settings at start, and hands
 * them to the device config (AppConfig).
 */
public class ConfigManager {

    private static ConfigManager instance;

    public Context context;

    private ClientSettings settings;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void loadConfig(Context context) {
        AppSession.getInstance().init(context);
    }

    public void loadSettings(Context context) {
        settings = ClientSettings.loadSettings(context);
    }

    public ClientSettings getSettings() {
        if (settings == null && context != null) {
            loadSettings(context);
        }
        return settings;
    }

    public ConfigInfo getConfigInfo() {
        return AppSession.getInstance().getConfigInfo();
    }
}
