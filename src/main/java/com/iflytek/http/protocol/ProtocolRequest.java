/*
 * Adds nothing to BaseRequest2; the constructor forwards the request name and type id unchanged.
 */
package com.iflytek.http.protocol;

/**
 * 协议请求。
 */
public abstract class ProtocolRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    protected ProtocolRequest(String requestName, int requestTypeId) {
        super(requestName, requestTypeId);
    }
}
