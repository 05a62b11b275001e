/*
 * Sends getmoresuit with no parameters of its own and parses the reply into GetMoreSuitResult,
 * using a parser built fresh on each getParser call.
 */
package com.iflytek.http.protocol.getmoresuit;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 getmoresuit 的请求，结果为 GetMoreSuitResult。
 */
public class GetMoreSuitRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public GetMoreSuitRequest() {
        super("getmoresuit", 197);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(GetMoreSuitResult.class);
    }
}
