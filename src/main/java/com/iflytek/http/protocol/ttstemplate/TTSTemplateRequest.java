/*
 * Builds the q_ttstemplate call with one parameter, type. TemplateRequestHelper creates it for
 * real requests, and also builds one with a null type only to read its request type id when
 * cancelling.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_ttstemplate 的请求（某类的语音合成模板），结果为 TTSTemplateResult。
 */
public class TTSTemplateRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String type;

    public TTSTemplateRequest(String type) {
        super("q_ttstemplate", 240);
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(TTSTemplateResult.class);
    }
}
