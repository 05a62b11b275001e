/*
 * Asks q_talents_rank for a talent ranking. The size is set through setCount before sending, and
 * the reply is parsed into QueryTalentsRankResult.
 */
package com.iflytek.http.protocol.querytalentrank;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_talents_rank 的请求，结果为 QueryTalentsRankResult。
 */
public class QueryTalentsRankRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public int count;

    public QueryTalentsRankRequest() {
        super("q_talents_rank", 302);
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    protected void buildParams(Params params) {
        // If setCount was never called, count keeps Java's default of 0 and that is what gets
        // sent.
        params.add("count", count);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryTalentsRankResult.class);
    }
}
