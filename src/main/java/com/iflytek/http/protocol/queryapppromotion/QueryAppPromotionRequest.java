/*
 * Sends queryapppromotion with no parameters of its own and parses the reply into
 * QueryAppPromotionResult, using a new parser on each getParser call.
 */
package com.iflytek.http.protocol.queryapppromotion;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryapppromotion 的请求，结果为 QueryAppPromotionResult。
 */
public class QueryAppPromotionRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryAppPromotionRequest() {
        super("queryapppromotion", 250);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAppPromotionResult.class);
    }
}
