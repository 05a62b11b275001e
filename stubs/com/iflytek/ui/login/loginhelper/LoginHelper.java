package com.iflytek.ui.login.loginhelper;

import android.app.Activity;
import android.widget.Toast;

import com.iflytek.ui.sharehelper.ShareCallback;

/**
 * Stand-in for the Xiaomi account sign-in (its SDK can't be had). The caller gives no account, so
 * the sign-in is not done: the user is told so and the callback hears nothing.
 */
public class LoginHelper {

    private static LoginHelper instance;

    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public void start(Activity activity, ShareCallback callback) {
        Toast.makeText(activity, "小米账号登录不可用", Toast.LENGTH_SHORT).show();
    }
}
