/*
 * Sends q_recom_wks with a single id from the constructor and parses the reply into
 * QueryRecomKwsResult. The id is read from the public field when the parameters are built.
 */
package com.iflytek.http.protocol.query_recom_wks;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_recom_wks 的请求，结果为 QueryRecomKwsResult。
 */
public class QueryRecomWksRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String id;

    public QueryRecomWksRequest(String id) {
        super("q_recom_wks", 270);
        this.id = id;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("id", id);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRecomKwsResult.class);
    }
}
