package com.iflytek.share.kaixin;

import org.json.JSONObject;

/** Helpers of the Kaixin SDK. */
public final class Util {

    private Util() {
    }

    /** The error in a Kaixin API answer, or null when the answer is not an error. */
    public static KaixinError parseRequestError(String response) {
        if (response == null) {
            return new KaixinError("{\"error\":\"empty response\"}");
        }
        try {
            JSONObject o = new JSONObject(response);
            if (o.has("error") || o.has("error_code")) {
                return new KaixinError(response);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
