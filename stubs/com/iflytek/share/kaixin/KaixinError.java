package com.iflytek.share.kaixin;

import org.json.JSONObject;

/** An error answer of the Kaixin API ({"error_code":..,"error":".."}). */
public class KaixinError extends Exception {

    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String response;

    public KaixinError(String response) {
        super(response);
        this.response = response;
        try {
            JSONObject o = new JSONObject(response);
            errorCode = o.optInt("error_code", -1);
        } catch (Exception e) {
            errorCode = -1;
        }
    }

    public int getErrorCode() { return errorCode; }
    public String getResponse() { return response; }
}
