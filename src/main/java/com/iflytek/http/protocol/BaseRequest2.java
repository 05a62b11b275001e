/*
 * Base for paged requests; it only forwards the request name and type id to BaseRequest.
 */
package com.iflytek.http.protocol;

/**
 * 协议请求（带分页）的基类。
 */
public abstract class BaseRequest2 extends BaseRequest {

    private static final long serialVersionUID = 1L;

    protected BaseRequest2(String requestName, int requestTypeId) {
        super(requestName, requestTypeId);
    }
}
