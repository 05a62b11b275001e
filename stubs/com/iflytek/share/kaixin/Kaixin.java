package com.iflytek.share.kaixin;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the Kaixin001 open-platform SDK. The Kaixin service no longer exists, so no
 * account can be authorized: authorize answers onAuthError, loadStorage finds no token and
 * requests fail with an IOException. Sharing to Kaixin therefore reports "not done".
 */
public class Kaixin {

    public static final String UNAVAILABLE = "kaixin service not available";

    private static Kaixin instance;

    private String apiKey;
    private String secretKey;
    private String redirectUrl;

    private Kaixin() {
    }

    public static synchronized Kaixin getInstance() {
        if (instance == null) {
            instance = new Kaixin();
        }
        return instance;
    }

    public void initAppConfig(String apiKey, String secretKey, String redirectUrl) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.redirectUrl = redirectUrl;
    }

    public void authorize(Context context, String[] scope, KaixinAuthListener listener) {
        if (listener != null) {
            listener.onAuthError(new KaixinAuthError("unavailable", UNAVAILABLE, redirectUrl));
        }
    }

    /** Loads a stored token; there never is one. */
    public boolean loadStorage(Context context) {
        return false;
    }

    public void clearStorage(Context context) {
    }

    public String request(Context context, String restInterface, Bundle params, String httpMethod) throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    public String uploadContent(Context context, String restInterface, Bundle params, Map<String, Object> files)
            throws IOException {
        throw new IOException(UNAVAILABLE);
    }

    /** Returns an error text, null on success; always the error here. */
    public String login(Bundle params, Context context) {
        return "{\"error\":\"" + UNAVAILABLE + "\"}";
    }
}
