/*
 * A lazily created singleton that reads each answer fresh from the session's ConfigInfo on every
 * call. It keeps no user state of its own, and a missing config reads as logged out with no phone
 * number.
 */
package com.iflytek.corebusiness;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;

/**
 * kuyin 模块看到的当前用户：取自程序的会话（AppSession 的配置）。
 */
public class UserMgr {

    private static UserMgr sInstance;

    public static synchronized UserMgr getInstance() {
        if (sInstance == null) {
            sInstance = new UserMgr();
        }
        return sInstance;
    }

    private ConfigInfo config() {
        return AppSession.getInstance().getConfigInfo();
    }

    public boolean isLogin() {
        ConfigInfo c = config();
        return c != null && c.isLogin();
    }

    public String getPhoneNumber() {
        ConfigInfo c = config();
        return c != null ? c.getCaller() : null;
    }

    public boolean hasPhoneNumber() {
        String phone = getPhoneNumber();
        return phone != null && phone.length() > 0;
    }

    /**
     * 用户标识（没登录时为空串）。
     */
    public String getUsId() {
        ConfigInfo c = config();
        String id = c != null ? c.getUserId() : null;
        // Null becomes an empty string, so callers never get null here.
        return id == null ? "" : id;
    }
}
