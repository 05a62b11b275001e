package cm.pass.sdk.request.base;

import cm.pass.sdk.utils.TokenRequestCallback2;

/** Stand-in for the China Mobile passport SDK's account-request listener (not served): hands the answer on. */
public class ResponseListenerWrapper {

    private final TokenRequestCallback2 callback;

    public ResponseListenerWrapper(TokenRequestCallback2 callback) {
        this.callback = callback;
    }

    public void onResponse(String passid, String authToken) {
        callback.onTokenResult(passid, authToken);
    }
}
