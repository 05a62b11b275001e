/*
 * Request for interface answerseekring, type id 189, with no fields and no buildParams override;
 * only getParser is added, reading the reply as AnswerResult.
 */
package com.iflytek.http.protocol.answerseekring;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 answerseekring 的请求，结果为 AnswerResult。
 */
public class AnswerSeekRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public AnswerSeekRingRequest() {
        super("answerseekring", 189);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(AnswerResult.class);
    }
}
