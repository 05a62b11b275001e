/*
 * Uses the same interface name, type id and result class as QueryExclusiveDetailByIdRequest, but
 * looks the detail up by user id instead of exclusive id.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryexclusivedetail 的请求，结果为 QueryExclusiveDetailResult。
 */
public class QueryExclusiveDetailByUserRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public QueryExclusiveDetailByUserRequest(String userId) {
        super("queryexclusivedetail", 175);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        // Only userid is sent; the excid, frommsg and msgurl keys of the by-id variant are absent
        // here.
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryExclusiveDetailResult.class);
    }
}
