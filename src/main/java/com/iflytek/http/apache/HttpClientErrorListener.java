package com.iflytek.http.apache;

/**
 * HttpClient 出错的监听器。
 */
public interface HttpClientErrorListener {
}
