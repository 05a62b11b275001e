package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for Cordova's CallbackContext (not served): sends a plugin's answer back to the page,
 * once, by calling cordova.callbackFromNative in it.
 */
public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void success() {
        send(true, "null");
    }

    public void success(String message) {
        send(true, message == null ? "null" : JSONObject.quote(message));
    }

    public void success(JSONObject message) {
        send(true, String.valueOf(message));
    }

    public void success(JSONArray message) {
        send(true, String.valueOf(message));
    }

    public void success(int message) {
        send(true, String.valueOf(message));
    }

    public void error(String message) {
        send(false, message == null ? "null" : JSONObject.quote(message));
    }

    public void error(JSONObject message) {
        send(false, String.valueOf(message));
    }

    public void error(int message) {
        send(false, String.valueOf(message));
    }

    private synchronized void send(boolean success, String jsonMessage) {
        if (finished) {
            return;
        }
        // Set by the first answer with no way to keep the callback open, while the real class
        // stays open for results that ask to keep it.
        finished = true;
        if (webView != null && callbackId != null) {
            webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success
                    + "," + (success ? 1 : 9) + ",[" + jsonMessage + "],false);");
        }
    }
}
