package com.tencent.weibo.api;

import android.content.Context;

import com.tencent.weibo.oauthv2.OAuthV2;

/**
 * Stand-in for the Tencent Weibo SDK's TAPI (not served; the platform cannot be reached here):
 * a post is not done and answers no response (an empty string).
 */
public class TAPI {

    public TAPI(String oauthVersion, Context context) {
    }

    public String add(OAuthV2 oAuth, String format, String content, String clientIp) {
        return "";
    }

    public String addPic(OAuthV2 oAuth, String format, String content, String clientIp, String picPath) {
        return "";
    }

    public void shutdownConnection() {
    }
}
