/*
 * Sends queryenjoydymlist with only the user id and does not override getParser, so the reply is
 * read by whatever parser BaseRequest2 supplies.
 */
package com.iflytek.http.protocol.queryenjoydymlist;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 queryenjoydymlist 的请求，结果只有状态和返回码。
 */
public class QueryEnjoyDymListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    /**
     * With this constructor userId stays null until it is set through the public field.
     */
    public QueryEnjoyDymListRequest() {
        super("queryenjoydymlist", 171);
    }

    public QueryEnjoyDymListRequest(String userId) {
        super("queryenjoydymlist", 171);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
    }
}
