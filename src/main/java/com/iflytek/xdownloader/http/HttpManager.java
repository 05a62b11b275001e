/*
 * Interface for issuing HTTP requests. Sync methods return a result of the requested class or
 * typed callback type, and async ones take a callback and return a Cancelable. The get and post
 * variants sit beside request methods that take an explicit HttpMethod.
 */
package com.iflytek.xdownloader.http;

import com.iflytek.xdownloader.common.Callback;

public interface HttpManager {

    <T> T getSync(RequestParams params, Class<T> resultType);

    <T> T postSync(RequestParams params, Class<T> resultType);

    <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType);

    <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback);

    <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback);

    <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback);

}
