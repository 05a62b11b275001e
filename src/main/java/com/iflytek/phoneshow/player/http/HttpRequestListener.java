/*
 * Callback contract through which the HTTP invoker reports either a parsed result or an error type
 * and message, each with ServerInfo.
 */
package com.iflytek.phoneshow.player.http;

/**
 * 後台接口請求結果監聽器。
 * 用於後台接口的請求結果接收。<br>
 */
public interface HttpRequestListener {

    void onHttpRequestCompleted(BaseResult result, int requestTypeId, ServerInfo serverInfo);

    void onHttpRequestError(int errorType, int requestTypeId, String errorMessage, ServerInfo serverInfo);

}
