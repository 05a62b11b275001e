package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;
import com.tencent.weibo.utils.QHttpClient;

/**
 * Stand-in for the Tencent Weibo SDK's UserAPI (not served; the platform cannot be reached
 * here): the user's profile answers no response (an empty string).
 */
public class UserAPI {

    private final QHttpClient client;

    public UserAPI(String oauthVersion, QHttpClient client) {
        this.client = client;
    }

    public String info(OAuthV2 oAuth, String format) {
        return "";
    }

    public void shutdownConnection() {
        client.shutdownConnection();
    }
}
