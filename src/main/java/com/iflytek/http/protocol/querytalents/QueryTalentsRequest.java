/*
 * Queries q_talents, with an ask number set through setAskNum and sent as asknum. The reply is
 * parsed into QueryTalentsResult.
 */
package com.iflytek.http.protocol.querytalents;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_talents 的请求，结果为 QueryTalentsResult。
 */
public class QueryTalentsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String askNum;

    public QueryTalentsRequest() {
        super("q_talents", 237);
    }

    /**
     * Kept as a String and passed through unchanged; if this is never called, asknum is null.
     */
    public void setAskNum(String askNum) {
        this.askNum = askNum;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("asknum", askNum);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryTalentsResult.class);
    }
}
