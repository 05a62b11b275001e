/*
 * Builds the queryringwithlink call for one work. The constructor fixes the interface name and
 * numeric code and stores all three arguments. buildParams sends them as workid, frommsg and
 * msgurl, and getParser decodes the reply into QueryRingWithLinkResult.
 */
package com.iflytek.http.protocol.queryringwithlink;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryringwithlink 的请求，结果为 QueryRingWithLinkResult。
 */
public class QueryRingWithLinkRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;
    public boolean fromMsg;
    public String msgUrl;

    public QueryRingWithLinkRequest(String workId, boolean fromMsg, String msgUrl) {
        super("queryringwithlink", 216);
        this.workId = workId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        // The fields are public and read only here, so any change made before parameters are built
        // still reaches the request.
        params.add("workid", workId);
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRingWithLinkResult.class);
    }
}
