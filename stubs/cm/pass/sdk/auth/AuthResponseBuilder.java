package cm.pass.sdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the China Mobile passport SDK's AuthResponseBuilder (not served): the JSON result
 * that a sign-in hands to the app.
 */
public class AuthResponseBuilder {

    private AuthResponseBuilder() {
    }

    public static JSONObject build(String resultCode, String accessCode, String token, String phone, String desc,
            String openId, String extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            json.put("accessCode", accessCode);
            json.put("token", token);
            json.put("phone", phone);
            json.put("desc", desc);
            json.put("openId", openId);
            json.put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static JSONObject buildError(String resultCode, String desc) {
        JSONObject json = new JSONObject();
        try {
            json.put("resultcode", resultCode);
            json.put("resultdesc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
