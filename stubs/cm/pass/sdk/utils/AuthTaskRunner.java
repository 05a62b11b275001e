package cm.pass.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cm.pass.sdk.callback.AccountCallback;
import cm.pass.sdk.request.BaseRequest;

/**
 * Stand-in for the China Mobile passport SDK's task runner (not served): runs a request and gives
 * its answer on the main thread.
 */
public class AuthTaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public BaseRequest request;

    public void execute(final BaseRequest request) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                request.run();
            }
        });
    }

    /** Checks this client for the one-key sign-in, which cannot be done here: it answers a failure. */
    public void execute(Context context, String appId, String type, String phone, String nonce, String capaids,
            String relayState, final ClientVerifyCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onVerifyFailed();
            }
        });
    }

    /** The operator cannot tell a number's account here: it answers none (no token, no capability). */
    public void queryAccount(String appId, String phoneNumber, String deviceId, String extra,
            final AccountCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginResult("", "", false);
            }
        });
    }
}
