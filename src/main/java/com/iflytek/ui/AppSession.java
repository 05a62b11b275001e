/*
 * App-wide singleton session on top of UserManager2: the config getters all return the same
 * getConfigInfo result, and getServerConfig derives a ServerConfig from that config's base URL.
 * The ServerConfig is cached and rebuilt only when the base URL changes.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.ServerConfig;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * The application's session: the current user's config (see UserManager2), the push channel of
 * this device and the flags the screens share.
 */
public class AppSession extends UserManager2 {

    private static AppSession instance;

    /** Push channel id of this device. */
    public String deviceChannel;

    /** Set when the account's business status changed and the mine tab must reload it. */
    public boolean configChanged;

    /** Set while a ring waits to be set once the user has logged in. */
    public boolean pendingRingItem;

    private ServerConfig serverConfig;

    /**
     * getSession and getInstance return this same lazily created instance.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public static AppSession getSession() {
        return getInstance();
    }

    public ConfigInfo getUserSession() {
        return getConfigInfo();
    }

    public ConfigInfo getUser() {
        return getConfigInfo();
    }

    /** The key the push registration is stored under: the user id. */
    public String getUserKey() {
        return getUserId();
    }

    /** The server the config's base URL names; null before a config is loaded. */
    public ServerConfig getServerConfig() {
        ConfigInfo info = getConfigInfo();
        if (info == null || info.getBaseUrl() == null) {
            return null;
        }
        // Example: while the base URL stays the same the cached object is returned; once a config
        // with a different URL is loaded, a new ServerConfig replaces it.
        if (serverConfig == null || !info.getBaseUrl().equals(serverConfig.getBaseUrl())) {
            serverConfig = new ServerConfig(info.getBaseUrl());
        }
        return serverConfig;
    }
}
