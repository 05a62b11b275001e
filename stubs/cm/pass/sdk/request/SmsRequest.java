package cm.pass.sdk.request;

import cm.pass.sdk.request.base.SmsResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the China Mobile passport SDK's request for an SMS code (not served): no SMS can
 * be sent here, so the request answers "000" (asked) and the code the user types is taken as
 * given.
 */
public class SmsRequest extends BaseRequest {

    private final String phoneNumber;
    private final SmsResponseCallback callback;

    public SmsRequest(String appId, String phoneNumber, String type, SmsResponseCallback callback) {
        this.phoneNumber = phoneNumber;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultcode", "000");
            json.put("msisdn", phoneNumber);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onResponse(json);
    }
}
