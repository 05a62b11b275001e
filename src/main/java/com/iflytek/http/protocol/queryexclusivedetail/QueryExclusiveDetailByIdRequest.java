/*
 * Describes a queryexclusivedetail call looked up by exclusive id, carrying a flag for whether it
 * was opened from a message and that message's URL; the reply is parsed as
 * QueryExclusiveDetailResult.
 */
package com.iflytek.http.protocol.queryexclusivedetail;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryexclusivedetail 的请求，结果为 QueryExclusiveDetailResult。
 */
public class QueryExclusiveDetailByIdRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String excId;
    public boolean fromMsg;
    public String msgUrl;

    public QueryExclusiveDetailByIdRequest(String excId, boolean fromMsg, String msgUrl) {
        super("queryexclusivedetail", 175);
        this.excId = excId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("excid", excId);
        // msgUrl is added whatever fromMsg holds; nothing in this class ties the two values
        // together.
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryExclusiveDetailResult.class);
    }
}
