package cm.pass.sdk.utils;

import cm.pass.sdk.callback.LoginCallback;

/**
 * Stand-in for the China Mobile passport SDK's SMS sign-in callback (not served): tells the
 * caller's LoginCallback the sign-in of the number the user gave.
 */
public class TokenCallback {

    private final LoginCallback callback;
    private final String appId;

    public TokenCallback(AuthManager authManager, LoginCallback callback, String appId, String flowId, String time) {
        this.callback = callback;
        this.appId = appId;
    }

    void onSignedIn(String phoneNumber, String token) {
        callback.onSmsResult(true, AuthManager.CODE_SUCCESS, "登录成功", token, phoneNumber, appId, "", "", "", "", phoneNumber,
                "1", token);
    }
}
