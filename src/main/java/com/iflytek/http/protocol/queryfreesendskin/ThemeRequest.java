/*
 * Describes the queryfreesendskin call, which adds no parameters of its own; the reply is parsed
 * as FreeSendThemeResult, the type ThemeRequestHelper checks replies against.
 */
package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryfreesendskin 的请求，结果为 FreeSendThemeResult。
 */
public class ThemeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * ThemeRequestHelper.cancelRequests also builds a bare instance of this class, just to read
     * its type id.
     */
    public ThemeRequest() {
        super("queryfreesendskin", 238);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(FreeSendThemeResult.class);
    }
}
