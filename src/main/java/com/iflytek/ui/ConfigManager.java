/*
 * Process-wide holder that loads the saved user config into the AppSession and loads the client
 * settings. AppConfig asks it for user and network values, which come from these. The user getters
 * read the AppSession's config on each call, so they follow later logins and return null while no
 * config exists. The public context field must be set before getSettings can load lazily or
 * getNetworkType can answer.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.config.AppConfig;
import com.iflytek.deviceinfo.ApnUtil;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.data.ClientSettings;

/**
 * Loads the saved user config (into the AppSession) and the client settings at start, and hands
 * them to the device config (AppConfig).
 */
public class ConfigManager implements AppConfig.DataProvider, AppConfig.NetworkTypeProvider {

    private static ConfigManager instance;

    public Context context;

    private ClientSettings settings;

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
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
        // Loads on first use when loadSettings was never called; with no context it returns null.
        if (settings == null && context != null) {
            loadSettings(context);
        }
        return settings;
    }

    public ConfigInfo getConfigInfo() {
        return AppSession.getInstance().getConfigInfo();
    }

    @Override
    public String getUid() {
        ConfigInfo info = getConfigInfo();
        return info == null ? null : info.getUid();
    }

    @Override
    public String getCaller() {
        ConfigInfo info = getConfigInfo();
        return info == null ? null : info.getCaller();
    }

    @Override
    public String getUserId() {
        ConfigInfo info = getConfigInfo();
        return info == null ? null : info.getUserId();
    }

    /** The session the server gave with the config. */
    @Override
    public String getToken() {
        ConfigInfo info = getConfigInfo();
        return info == null ? null : info.getSid();
    }

    @Override
    public String getNetworkType() {
        return context == null ? null : ApnUtil.getNetworkType(context);
    }
}
