/*
 * Sends querycommentv5 with one workid parameter from the constructor and parses the reply into
 * QueryCommentV5Result.
 */
package com.iflytek.http.protocol.querycommentv5;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querycommentv5 的请求，结果为 QueryCommentV5Result。
 */
public class QueryCommentV5Request extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;

    public QueryCommentV5Request(String workId) {
        super("querycommentv5", 182);
        this.workId = workId;
    }

    @Override
    protected void buildParams(Params params) {
        // workId is public, so its value when the parameters are built is what goes out.
        params.add("workid", workId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryCommentV5Result.class);
    }
}
