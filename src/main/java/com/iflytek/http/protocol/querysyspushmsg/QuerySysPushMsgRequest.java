/*
 * Pages through system push messages from querysyspushmsg. The caller supplies a page id and an
 * int page index for each request, and the reply is parsed into QuerySysPushMsgResult.
 */
package com.iflytek.http.protocol.querysyspushmsg;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querysyspushmsg 的请求，结果为 QuerySysPushMsgResult。
 */
public class QuerySysPushMsgRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String pageId;
    public int pageIndex;

    public QuerySysPushMsgRequest(String pageId, int pageIndex) {
        super("querysyspushmsg", 204);
        this.pageId = pageId;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("pageid", pageId);
        // pageIndex is an int, so it is always sent, even as 0, while pageId may be null.
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySysPushMsgResult.class);
    }
}
