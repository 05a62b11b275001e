/*
 * Builds the seekringdetail call for one ask. The id given to the constructor is its only
 * parameter, and the generic ProtocolResultParser reads the reply into a QueryAnswersResult.
 */
package com.iflytek.http.protocol.seekringdetail;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 seekringdetail 的请求，结果为 QueryAnswersResult。
 */
public class QueryAnswersRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String askId;

    public QueryAnswersRequest(String askId) {
        super("seekringdetail", 192);
        this.askId = askId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("askid", askId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAnswersResult.class);
    }
}
