/*
 * Two entry points with the same behaviour on top of RequestSender.make: each starts the task at
 * once with volley-first off.
 */
package com.iflytek.http.protocol;

/**
 * 发协议请求并立即发出；tag 随结果返回，extra 不发给服务器。
 */
public class ProtocolDispatcher extends RequestSender {

    protected ProtocolDispatcher() {
    }

    /**
     * The returned task is already started; the tag may be null.
     */
    public static RequestTask sendRequest(BaseRequest request, Object listener, Object tag, Object extra) {
        return make(request, listener, tag, true, false);
    }

    public static RequestTask dispatch(BaseRequest request, Object listener, Object tag, Object extra) {
        return make(request, listener, tag, true, false);
    }
}
