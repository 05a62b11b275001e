/*
 * Wraps a protocol request in a new RequestTask and returns its Volley request unsent; the caller
 * must add it to a queue.
 */
package com.iflytek.http.protocol;

import com.android.volley.Request;

/**
 * 把协议请求做成 Volley 请求，由调用方加入自己的队列；结果回调 listener（OnVolleyResponseListener 等）。
 */
public final class VolleyRequestFactory {

    private VolleyRequestFactory() {
    }

    public static Request<BaseResult> createRequest(BaseRequest request, Object listener) {
        return new RequestTask(request, listener).toVolleyRequest();
    }
}
