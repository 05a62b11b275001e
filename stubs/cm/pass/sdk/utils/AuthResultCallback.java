package cm.pass.sdk.utils;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.LoginCallback;

/** Stand-in for the China Mobile passport SDK's account sign-in result (not served). */
public class AuthResultCallback {

    private final LoginCallback callback;
    private final UserInfo userInfo;

    public AuthResultCallback(AuthManager authManager, LoginCallback callback, UserInfo userInfo, String sessionId,
            String loginType, String appId, String timestamp) {
        this.callback = callback;
        this.userInfo = userInfo;
    }

    /** The account the caller gave signs in with its own pass id and token. */
    void onSignedIn(String passid, String authToken) {
        callback.onResult(true, AuthManager.CODE_SUCCESS, "登录成功", passid, authToken, userInfo.getAuthType(), "",
                userInfo.getUserName(), "", userInfo.getTokenNonce(), userInfo.getTimeStamp(), "", "");
    }
}
