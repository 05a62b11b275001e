/*
 * Implementers read the first request's params and response headers through the UriRequest passed
 * in.
 */
package com.iflytek.xdownloader.http.app;

import com.iflytek.xdownloader.http.RequestParams;
import com.iflytek.xdownloader.http.request.UriRequest;

/**
 * 服务器要求跳转时，给出跳转后的请求（null 为不跳转）。
 */
public interface RedirectHandler {

    RequestParams getRedirectParams(UriRequest redirectRequest);
}
