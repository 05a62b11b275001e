/*
 * Builds the ringcheckup request, which adds no parameters of its own because buildParams is not
 * overridden, and parses the reply into RingCheckResult.
 */
package com.iflytek.http.protocol.ringcheckup;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 ringcheckup 的请求，结果为 RingCheckResult。
 */
public class RingCheckRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public RingCheckRequest() {
        super("ringcheckup", 258);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RingCheckResult.class);
    }
}
