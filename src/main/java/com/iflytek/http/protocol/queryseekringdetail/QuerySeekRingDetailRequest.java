/*
 * Builds the queryseekringdetail call for one ask id, plus whether the call comes from a message
 * and that message's URL. buildParams sends the three values in constructor order, and the reply
 * is parsed into QuerySeekRingDetailResult.
 */
package com.iflytek.http.protocol.queryseekringdetail;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryseekringdetail 的请求，结果为 QuerySeekRingDetailResult。
 */
public class QuerySeekRingDetailRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String askId;
    public boolean fromMsg;
    public String msgUrl;

    public QuerySeekRingDetailRequest(String askId, boolean fromMsg, String msgUrl) {
        super("queryseekringdetail", 209);
        this.askId = askId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("askid", askId);
        // fromMsg is a primitive boolean, so this parameter is always present, false by default,
        // even when msgUrl is null.
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySeekRingDetailResult.class);
    }
}
