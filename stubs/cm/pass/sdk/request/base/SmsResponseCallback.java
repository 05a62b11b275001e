package cm.pass.sdk.request.base;

import cm.pass.sdk.utils.SmsCodeCallback;

import org.json.JSONObject;

/** Stand-in for the China Mobile passport SDK's SMS request listener (not served): hands the answer on. */
public class SmsResponseCallback {

    private final SmsCodeCallback callback;

    public SmsResponseCallback(SmsCodeCallback callback) {
        this.callback = callback;
    }

    public void onResponse(JSONObject response) {
        callback.onResponse(response);
    }
}
