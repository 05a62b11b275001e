/*
 * Request for interface askringaboutme, type id 179, adding no parameters of its own; getParser
 * supplies a fresh parser that reads the reply as SeekRingAboutMeResult.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 askringaboutme 的请求，结果为 SeekRingAboutMeResult。
 */
public class AskRingAboutMeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public AskRingAboutMeRequest() {
        super("askringaboutme", 179);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(SeekRingAboutMeResult.class);
    }
}
