package com.iflytek.share.renren;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Renren open-platform SDK. Its old REST API is gone, so no account can be
 * authorized: authorize answers onRenrenAuthError, there is no user id or token, and every API
 * call ends in onFault. Sharing to Renren therefore reports "not done".
 */
public class Renren {

    public static final String UNAVAILABLE = "renren service not available";

    private final String apiKey;
    private final String secret;
    private final String appId;
    private final Context context;

    public Renren(String apiKey, String secret, String appId, Context context) {
        this.apiKey = apiKey;
        this.secret = secret;
        this.appId = appId;
        this.context = context;
    }

    public void authorize(Activity activity, RenrenAuthListener listener) {
        if (listener != null) {
            listener.onRenrenAuthError(new RenrenAuthError("unavailable", UNAVAILABLE, null));
        }
    }

    /** The logged-in user's id; 0 when nobody is logged in (always here). */
    public long getUserId() {
        return 0L;
    }

    public String getAccessToken() {
        return null;
    }

    public boolean isSessionKeyValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public String getAppId() {
        return appId;
    }
}
