package cm.pass.sdk.request;

import cm.pass.sdk.request.base.ResponseListenerWrapper;

/**
 * Stand-in for the China Mobile passport SDK's request that signs in with a kept account (not
 * served): it answers from the account the caller gives (its pass id and token).
 */
public class AuthRequest extends BaseRequest {

    private final ResponseListenerWrapper listener;
    private final String passid;
    private final String authToken;

    public AuthRequest(ResponseListenerWrapper listener, String passid, String authToken, String loginType,
            String tokenNonce, String timeStamp, String appId, String appKey, String url, String deviceId,
            String imei, String packageName, String signature) {
        this.listener = listener;
        this.passid = passid;
        this.authToken = authToken;
    }

    @Override
    public void run() {
        listener.onResponse(passid, authToken);
    }
}
