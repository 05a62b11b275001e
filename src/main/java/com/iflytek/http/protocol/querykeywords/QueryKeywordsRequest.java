/*
 * Describes one querykeywords call with an optional channel id, given through setChannelId, and
 * has the reply parsed as QueryKeywordsResult.
 */
package com.iflytek.http.protocol.querykeywords;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querykeywords 的请求，结果为 QueryKeywordsResult。
 */
public class QueryKeywordsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String channelId;

    public QueryKeywordsRequest() {
        super("querykeywords", 159);
    }

    /**
     * If this is not called before sending, buildParams passes null for channelid.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("channelid", channelId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryKeywordsResult.class);
    }
}
