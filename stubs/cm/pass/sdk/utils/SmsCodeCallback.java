package cm.pass.sdk.utils;

import cm.pass.sdk.auth.JsonCallback;

import org.json.JSONObject;

/** Stand-in for the China Mobile passport SDK's SMS-code callback (not served): hands the answer on. */
public class SmsCodeCallback {

    private final JsonCallback callback;

    public SmsCodeCallback(AuthManager authManager, JsonCallback callback) {
        this.callback = callback;
    }

    public void onResponse(JSONObject response) {
        callback.onResponse(response);
    }
}
