/*
 * Sends unsubscribe with no parameters of its own and leaves reply parsing to BaseRequest2.
 */
package com.iflytek.http.protocol.unsubscribe;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 unsubscribe 的请求，结果只有状态和返回码。
 */
public class UnsubscribeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public UnsubscribeRequest() {
        super("unsubscribe", 256);
    }
}
