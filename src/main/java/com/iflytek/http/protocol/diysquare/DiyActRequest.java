/*
 * Sends q_diyact with no parameters of its own and parses the reply into DiyActResult.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_diyact 的请求，结果为 DiyActResult。
 */
public class DiyActRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public DiyActRequest() {
        super("q_diyact", 224);
    }

    @Override
    public BaseResultParser getParser() {
        // Each call builds a new parser, so no parser is shared between replies.
        return new ProtocolResultParser(DiyActResult.class);
    }
}
