/*
 * RequestTask subclass whose instances always have volley-first on, with many static names for two
 * creation modes. Two-argument factories only build the task; the tagged ones also start it. All
 * of them go through make and RequestSender.init, which hands back the same instance typed as
 * RequestManager.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.ServerInfo;

/**
 * 一个协议请求（同 RequestTask），结果优先回调 VolleyResponseListener / ResponseListener。
 * 两个参数的形式只建立请求，由调用方 start()/execute() 发出；带标记的形式立即发出。
 */
public class RequestManager extends RequestTask {

    /**
     * Volley-first is set here, so tasks built directly with new have it too.
     */
    public RequestManager(BaseRequest request, Object listener) {
        super(request, listener);
        setVolleyFirst(true);
    }

    /**
     * init always calls setVolleyFirst, so true must be passed again; false would undo the
     * constructor's setting.
     */
    private static RequestManager make(BaseRequest request, Object listener, Object tag, boolean start) {
        return RequestSender.init(new RequestManager(request, listener), tag, start, true);
    }

    /**
     * Builds without starting, like the other two-argument factories below.
     */
    public static RequestManager create(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager createRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager build(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager buildRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager newRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager request(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager send(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    public static RequestManager sendRequest(BaseRequest request, Object listener) {
        return make(request, listener, null, false);
    }

    /**
     * Starts at once; with a null tag the task's tag is left unset, but the task still starts.
     */
    public static RequestManager send(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true);
    }

    public static RequestManager sendRequest(BaseRequest request, Object listener, Object tag) {
        return make(request, listener, tag, true);
    }

    /**
     * 结果监听器；出错时 result 为 null、isError 为 true。
     */
    public interface ResponseListener {

        /**
         * Unlike OnVolleyResponseListener, this callback also passes ServerInfo.
         */
        void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, ServerInfo serverInfo);
    }
}
