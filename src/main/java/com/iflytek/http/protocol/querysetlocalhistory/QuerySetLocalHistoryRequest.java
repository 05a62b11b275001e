/*
 * Sends type and uid to querysetlocalhistory. There is no getParser override, so the reply is
 * handled by whatever parser BaseRequest2 supplies.
 */
package com.iflytek.http.protocol.querysetlocalhistory;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 querysetlocalhistory 的请求，结果只有状态和返回码。
 */
public class QuerySetLocalHistoryRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String type;
    public String uid;

    public QuerySetLocalHistoryRequest(String type, String uid) {
        super("querysetlocalhistory", 220);
        this.type = type;
        this.uid = uid;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("type", type);
        params.add("uid", uid);
    }
}
