package com.tencent.weibo.utils;

import android.content.Context;

/**
 * Stand-in for the Tencent Weibo SDK's QHttpClient (not served). Its only callers talk to the
 * Tencent Weibo open platform, which cannot be reached here: every request answers no response
 * (an empty string).
 */
public class QHttpClient {

    public QHttpClient(Context context) {
    }

    public QHttpClient(int maxConnections, int maxConnectionsPerHost, int connectionTimeout, int soTimeout,
            String proxy) {
    }

    public String httpGet(String url, String queryString) {
        return "";
    }

    public void shutdownConnection() {
    }
}
