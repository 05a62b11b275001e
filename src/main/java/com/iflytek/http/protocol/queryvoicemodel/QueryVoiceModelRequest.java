/*
 * Requests the voice models from queryvoicemodel with no parameters. It returns its own
 * QueryVoiceModelParser, because the reply is the nested voicerole XML rather than a
 * ProtocolResultParser result.
 */
package com.iflytek.http.protocol.queryvoicemodel;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;

/**
 * 接口 queryvoicemodel 的请求，结果为 QueryVoiceModelResult。
 */
public class QueryVoiceModelRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public QueryVoiceModelRequest() {
        super("queryvoicemodel", 142);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryVoiceModelParser();
    }
}
