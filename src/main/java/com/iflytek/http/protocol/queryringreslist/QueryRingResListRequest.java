/*
 * Describes one queryringreslist call that sends a ring type plus an optional category id and
 * query type, with the reply parsed as QueryRingResListResult.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryringreslist 的请求，结果为 QueryRingResListResult。
 */
public class QueryRingResListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringType;
    /**
     * The constructor does not set these two and there are no setters, so categoryid and querytype
     * go out as null unless the public fields are assigned before sending.
     */
    public String mCategoryId;
    public String mQueryType;

    public QueryRingResListRequest(String ringType) {
        super("queryringreslist", 160);
        this.ringType = ringType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringtype", ringType);
        params.add("categoryid", mCategoryId);
        params.add("querytype", mQueryType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRingResListResult.class);
    }
}
