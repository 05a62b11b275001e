/*
 * Abstract base that passes the interface name and type id to BaseRequest2 and adds nothing else.
 */
package com.iflytek.http.protocol;

/**
 * 只有接口名和参数的协议请求（出错回调 VolleyResponseListener.onErrorResponse 里的请求）。
 */
public abstract class SimpleRequest2 extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    protected SimpleRequest2(String requestName, int requestTypeId) {
        super(requestName, requestTypeId);
    }
}
