/*
 * Calls Weibo's users/show endpoint with a plain HttpURLConnection. show blocks while it sends the
 * uid, app key and token as query parameters, reads the whole body and hands it to the listener.
 * It must therefore run off Android's main thread, where network access throws.
 */
package com.iflytek.share.sina;

import com.iflytek.config.AppConfig;
import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Sina Weibo users API: show(uid) asks https://api.weibo.com/2/users/show.json. */
public class UsersAPI {

    public static final String API_SERVER = "https://api.weibo.com/2";

    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /** Answers on the calling thread through the listener. */
    public void show(long uid, RequestListener listener) {
        // Without a non-empty token, no request is made and the listener gets an exception at
        // once.
        if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
            listener.onWeiboException(new WeiboException("not authorized"));
            return;
        }
        HttpURLConnection conn = null;
        try {
            // Both values are URL-encoded. String.valueOf turns a null app key into the text null
            // instead of failing.
            String url = API_SERVER + "/users/show.json?uid=" + uid + "&source=" + URLEncoder.encode(String.valueOf(appKey), "UTF-8")
                    + "&access_token=" + URLEncoder.encode(accessToken.getToken(), "UTF-8");
            conn = (HttpURLConnection) new URL(AppConfig.serverAddress(url)).openConnection();
            // Ten-second limits apply to connecting and to each read, so a stalled server ends in
            // the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            // A status of 400 or above carries its body in the error stream, which may be null;
            // that body then ends up in the exception message.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
            if (code >= 400) {
                listener.onWeiboException(new WeiboException("http " + code + ": " + out.toString("UTF-8")));
            } else {
                listener.onComplete(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            // Any failure, including a timeout or a bad URL, reaches the listener as a
            // WeiboException; a null message becomes the text null.
            listener.onWeiboException(new WeiboException(String.valueOf(e.getMessage())));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
