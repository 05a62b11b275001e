package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_cfgs 的请求，结果为 QueryConfigsResult。
 */
public class QueryConfigsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryConfigsRequest() {
        super("q_cfgs", 245);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryConfigsResult.class);
    }
}
