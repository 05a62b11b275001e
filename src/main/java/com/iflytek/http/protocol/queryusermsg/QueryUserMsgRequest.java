package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryusermsg 的请求，结果为 QueryUserPushMsgResult。
 */
public class QueryUserMsgRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String types;
    public String pageId;
    public int pageIndex;

    public QueryUserMsgRequest(String userId, String types) {
        super("queryusermsg", 205);
        this.userId = userId;
        this.types = types;
    }

    public QueryUserMsgRequest(String userId, String pageId, int pageIndex, String types) {
        super("queryusermsg", 205);
        this.userId = userId;
        this.pageId = pageId;
        this.pageIndex = pageIndex;
        this.types = types;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("types", types);
        params.add("pageid", pageId);
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryUserPushMsgResult.class);
    }
}
