/*
 * Turns a response's raw bytes, headers, length and error code into a typed HttpResponse subclass,
 * or into null.
 */
package com.iflytek.framework.http;

import com.android.volley.Request;

import java.util.Map;

/**
 * 把返回内容解析成结果对象；解析不了时返回 null
 */
public interface ResponseParser<T extends HttpResponse> {

    T parseResult(Request request, int errCode, long contentLength, byte[] rawBytes, Map responseHeader);
}
