/*
 * Request for interface askringres, type id 190, adding no parameters of its own; getParser
 * supplies a fresh parser that reads the reply as QueryAskRingListResult.
 */
package com.iflytek.http.protocol.askringres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 askringres 的请求，结果为 QueryAskRingListResult。
 */
public class QueryAskRingListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryAskRingListRequest() {
        super("askringres", 190);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAskRingListResult.class);
    }
}
