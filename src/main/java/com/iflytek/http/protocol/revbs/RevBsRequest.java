/*
 * Builds the q_revbs request, which adds no parameters of its own because buildParams is not
 * overridden, and parses the reply into QueryRevbsResult.
 */
package com.iflytek.http.protocol.revbs;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_revbs 的请求，结果为 QueryRevbsResult。
 */
public class RevBsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public RevBsRequest() {
        super("q_revbs", 249);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRevbsResult.class);
    }
}
