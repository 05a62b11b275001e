/*
 * Asks q_unread_msgtype_count for a user's unread counts, limited to the given types string. The
 * two values are sent as userid and types, and the reply is parsed into
 * Q_unread_msgtype_count_Result, the per-category counts with their type lists.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_unread_msgtype_count 的请求（各类消息的未读数），结果为 Q_unread_msgtype_count_Result。
 * 消息列表本身由 QueryUserPushMsgRequest 查询。
 */
public class QueryUserMsgRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String types;

    public QueryUserMsgRequest(String userId, String types) {
        super("q_unread_msgtype_count", 292);
        this.userId = userId;
        this.types = types;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        // types is passed as one string; Q_unread_msgtype_count_Result.getAllTypeList produces the
        // comma-joined form from an earlier reply.
        params.add("types", types);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_unread_msgtype_count_Result.class);
    }
}
