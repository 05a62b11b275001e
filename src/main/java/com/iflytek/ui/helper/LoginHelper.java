package com.iflytek.ui.helper;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppSession;

/**
 * Whether a user is logged in now (the session's config holds a logged-in user). Logging in itself
 * is ui.login.LoginHelper.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    public static boolean isLoggedIn() {
        ConfigInfo config = AppSession.getInstance().getConfigInfo();
        return config != null && !config.isNotLogin();
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }
}
