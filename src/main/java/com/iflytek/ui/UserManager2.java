/*
 * Holds one lazily loaded ConfigInfo and a context. init loads the config once under the lock,
 * getConfigInfo triggers init on first use, and the many getter names all return that same object.
 */
package com.iflytek.ui;

import android.content.Context;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * Holds the current user's config (account, caller, business info). The one instance is the
 * application's AppSession; the getters below are the names the screens ask it by.
 */
public class UserManager2 {

    /**
     * init sets this once, to the application context when there is one, so a short-lived activity
     * is not kept.
     */
    protected Context context;

    protected ConfigInfo configInfo;

    protected UserManager2() {
    }

    public static UserManager2 getInstance() {
        return AppSession.getInstance();
    }

    /**
     * Loads the saved config once; a config that can't be read gives a new empty one.
     */
    public synchronized void init(Context context) {
        // A later init with another context keeps the first one.
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        if (this.configInfo == null) {
            try {
                this.configInfo = ConfigInfo.load(this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This covers both a failed load and a load that returns null, so after init
            // configInfo is never null.
            if (this.configInfo == null) {
                this.configInfo = new ConfigInfo();
            }
        }
    }

    public ConfigInfo getConfigInfo() {
        // It only inits when nothing was ever set up; if a context exists but setConfigInfo stored
        // null, null is returned.
        if (configInfo == null && context == null) {
            init(MyApplication.getInstance());
        }
        return configInfo;
    }

    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    public ConfigInfo getConfig() {
        return getConfigInfo();
    }

    public ConfigInfo getUserInfo() {
        return getConfigInfo();
    }

    public ConfigInfo getAccountInfo() {
        return getConfigInfo();
    }

    public ConfigInfo getCurrentUser() {
        return getConfigInfo();
    }

    public ConfigInfo getSessionInfo() {
        return getConfigInfo();
    }

    public ConfigInfo getLoginInfo() {
        return getConfigInfo();
    }

    public ConfigInfo getBindInfo() {
        return getConfigInfo();
    }

    public String getUserId() {
        ConfigInfo info = getConfigInfo();
        return info != null ? info.getUserId() : null;
    }
}
