/*
 * Sends q_recom_res with an id and a type from the constructor, plus an optional recm that the
 * caller assigns directly. The reply is parsed into QueryRecomResResult.
 */
package com.iflytek.http.protocol.query_recom_res;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_recom_res 的请求，结果为 QueryRecomResResult。
 */
public class QueryRecomResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String id;
    public String type;
    public String recm;

    public QueryRecomResRequest(String id, String type) {
        super("q_recom_res", 287);
        this.id = id;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("id", id);
        params.add("type", type);
        // recm is added even when it was never assigned, in which case its value is null.
        params.add("recm", recm);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRecomResResult.class);
    }
}
