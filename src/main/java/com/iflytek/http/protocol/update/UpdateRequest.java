/*
 * Sends q_check with no parameters of its own, since buildParams is not overridden, and parses the
 * reply into a CheckVersionResult.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_check 的请求，结果为 CheckVersionResult。
 */
public class UpdateRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public UpdateRequest() {
        super("q_check", 164);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(CheckVersionResult.class);
    }
}
