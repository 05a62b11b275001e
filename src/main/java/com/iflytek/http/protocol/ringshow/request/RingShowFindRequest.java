/*
 * Builds the q_ringshow_find search request: the search text given to the constructor is the only
 * parameter, sent as searchkey, and the reply is parsed into Q_RingShow_Find_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Find_Result;

/**
 * 接口 q_ringshow_find 的请求，结果为 Q_RingShow_Find_Result。
 */
public class RingShowFindRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String searchKey;

    public RingShowFindRequest(String searchKey) {
        super("q_ringshow_find", 300);
        this.searchKey = searchKey;
    }

    @Override
    protected void buildParams(Params params) {
        // The text is passed on as given; no trimming or empty check happens in this class.
        params.add("searchkey", searchKey);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Find_Result.class);
    }
}
