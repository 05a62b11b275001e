/*
 * Calls q_uid with no request parameters, since buildParams is not overridden, and parses the
 * reply into QueryUidResult.
 */
package com.iflytek.http.protocol.queryuid;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_uid 的请求，结果为 QueryUidResult。
 */
public class QueryUidRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryUidRequest() {
        super("q_uid", 268);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryUidResult.class);
    }
}
