package cm.pass.sdk.auth;

import org.json.JSONObject;

/** Stand-in for the China Mobile passport SDK's JsonCallback (not served): a server's JSON answer. */
public interface JsonCallback {
    void onResponse(JSONObject response);
}
