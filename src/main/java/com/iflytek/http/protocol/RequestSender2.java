/*
 * Static entry points that each hand the request and listener to the inherited make and return the
 * RequestTask it builds. The overloads differ only in the arguments they pass: the two-argument
 * forms pass a null tag and false, the three-argument forms pass the caller's tag and true, and
 * every form passes true as the last argument.
 */
package com.iflytek.http.protocol;

/**
 * 发协议请求，结果优先回调 VolleyResponseListener。形式同 RequestSender。
 */
public class RequestSender2 extends RequestSender {

    /**
     * Protected, so only this package and subclasses can construct it; all other use goes through
     * the static methods.
     */
    protected RequestSender2() {
    }

    public static RequestTask create(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask create(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, true);
    }

    public static RequestTask createRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask build(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask newSender(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask newRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask send(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask sendRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false, true);
    }

    public static RequestTask send(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, true);
    }

    public static RequestTask sendRequest(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true, true);
    }
}
