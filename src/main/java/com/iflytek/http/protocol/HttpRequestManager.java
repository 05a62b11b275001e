/*
 * Inherits RequestSender's factories and exposes the shared HttpLogHelper.sInstance as instance.
 */
package com.iflytek.http.protocol;

import com.iflytek.http.HttpLogHelper;

/**
 * 发协议请求（形式同 RequestSender），按请求号取消（instance）。
 */
public class HttpRequestManager extends RequestSender {

    public static final HttpLogHelper instance = HttpLogHelper.sInstance;

    protected HttpRequestManager() {
    }
}
