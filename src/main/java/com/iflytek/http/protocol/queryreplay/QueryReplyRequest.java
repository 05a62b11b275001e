/*
 * Describes one queryreplay call that sends a comment id, with the reply parsed as
 * QueryReplyResult.
 */
package com.iflytek.http.protocol.queryreplay;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryreplay 的请求，结果为 QueryReplyResult。
 */
public class QueryReplyRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String commentId;

    /**
     * QueryReplayRequest has the same interface name, type id, key and parser, so the two build
     * the same call.
     */
    public QueryReplyRequest(String commentId) {
        super("queryreplay", 198);
        this.commentId = commentId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("commentid", commentId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryReplyResult.class);
    }
}
