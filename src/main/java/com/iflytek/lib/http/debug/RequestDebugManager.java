/*
 * One eagerly created instance writes request messages to logcat at debug level under the tag
 * RequestDebug.
 */
package com.iflytek.lib.http.debug;

import android.util.Log;

/**
 * 请求调试日志
 */
public final class RequestDebugManager {

    private static final RequestDebugManager instance = new RequestDebugManager();

    private RequestDebugManager() {
    }

    public static RequestDebugManager getInstance() {
        return instance;
    }

    public void saveRequestLog(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d("RequestDebug", String.valueOf(msg));
    }
}
