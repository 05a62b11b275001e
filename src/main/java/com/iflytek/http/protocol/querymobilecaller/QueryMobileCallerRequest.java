/*
 * Describes the q_mobile_caller call, which sends no parameters of its own; the reply is parsed as
 * QueryMobileCallerResult.
 */
package com.iflytek.http.protocol.querymobilecaller;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_mobile_caller 的请求，结果为 QueryMobileCallerResult。
 */
public class QueryMobileCallerRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * There is no buildParams override, so only what BaseRequest2 adds is sent.
     */
    public QueryMobileCallerRequest() {
        super("q_mobile_caller", 293);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryMobileCallerResult.class);
    }
}
