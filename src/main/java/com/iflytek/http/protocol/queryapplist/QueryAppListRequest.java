/*
 * Sends queryapplist with no parameters of its own and parses the reply into QueryAppListResult,
 * using a parser built on each call.
 */
package com.iflytek.http.protocol.queryapplist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryapplist 的请求，结果为 QueryAppListResult。
 */
public class QueryAppListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryAppListRequest() {
        super("queryapplist", 163);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAppListResult.class);
    }
}
