package com.iflytek.framework.http;

/**
 * 请求结果，在主线程回调；errCode 为 0 时成功，否则见 HttpRequest.ERROR_*
 */
public interface HttpRequestListener {

    void onRequestResponse(HttpResponse result, int errCode);
}
