/*
 * Fetches one suit from querysuit. The suit id, the from-message flag and the message URL are sent
 * as suitid, frommsg and msgurl, and the reply becomes QuerySuitResult.
 */
package com.iflytek.http.protocol.querysuit;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querysuit 的请求，结果为 QuerySuitResult。
 */
public class QuerySuitRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String suitId;
    public boolean fromMsg;
    public String msgUrl;

    public QuerySuitRequest(String suitId, boolean fromMsg, String msgUrl) {
        super("querysuit", 178);
        this.suitId = suitId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("suitid", suitId);
        // The boolean goes through params.add directly, and BaseRequest2's Params decides how it
        // is encoded.
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySuitResult.class);
    }
}
