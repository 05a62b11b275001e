package cm.pass.sdk.utils;

import cm.pass.sdk.callback.LoginCallback;

/**
 * Stand-in for the China Mobile passport SDK's client check callback (not served): the one-key
 * sign-in needs the operator to tell the SIM's number, which cannot be had here, so it answers
 * that the sign-in failed.
 */
public class ClientVerifyCallback {

    private final LoginCallback callback;

    public ClientVerifyCallback(AuthManager authManager, String appId, String appKey, String relayState,
            String capaids, int connectionType, TokenRequestCallback tokenCallback, String sessionId,
            LoginCallback callback, String timestamp) {
        this.callback = callback;
    }

    void onVerifyFailed() {
        AuthManager.answerOneKeyFailure(callback);
    }
}
