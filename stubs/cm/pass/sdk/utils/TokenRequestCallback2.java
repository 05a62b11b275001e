package cm.pass.sdk.utils;

import android.text.TextUtils;

import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.callback.LoginCallback;

/** Stand-in for the China Mobile passport SDK's account token callback (not served). */
public class TokenRequestCallback2 {

    private final AuthResultCallback resultCallback;
    private final LoginCallback callback;

    public TokenRequestCallback2(AuthManager authManager, String appId, String appKey, int networkType, String imsi,
            String imei, String packageName, String signature, AuthResultCallback resultCallback,
            LoginCallback callback, String sessionId, String loginType, UserInfo userInfo, String timestamp) {
        this.resultCallback = resultCallback;
        this.callback = callback;
    }

    /** An account with a pass id and token signs in; one without fails. */
    public void onTokenResult(String passid, String authToken) {
        if (TextUtils.isEmpty(passid) || TextUtils.isEmpty(authToken)) {
            callback.onResult(false, "102", "userinfo is null ", "", "", "", "", "", "", "", "", "", "");
        } else {
            resultCallback.onSignedIn(passid, authToken);
        }
    }
}
