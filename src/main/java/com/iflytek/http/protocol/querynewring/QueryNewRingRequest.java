/*
 * Describes the querynewring call, which sends no parameters of its own; the reply is parsed as
 * QueryRingResListResult, the same result class QueryRingResListRequest uses.
 */
package com.iflytek.http.protocol.querynewring;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

/**
 * 接口 querynewring 的请求，结果为 QueryRingResListResult。
 */
public class QueryNewRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * Passes the same type id as QueryRingResListRequest, although the interface name differs.
     */
    public QueryNewRingRequest() {
        super("querynewring", 160);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRingResListResult.class);
    }
}
