package cm.pass.sdk.utils;

import cm.pass.sdk.callback.LoginCallback;

/** Stand-in for the China Mobile passport SDK's one-key token callback (not served). */
public class TokenRequestCallback {

    final LoginCallback callback;

    public TokenRequestCallback(AuthManager authManager, LoginCallback callback, String appId, String sessionId,
            String timestamp) {
        this.callback = callback;
    }
}
