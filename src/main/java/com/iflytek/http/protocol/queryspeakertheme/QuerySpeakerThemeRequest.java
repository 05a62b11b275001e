/*
 * Fetches one speaker theme from q_speaker by theme id. The id is sent as themeid, and the reply
 * is parsed into QuerySpeakerThemeInfoResult.
 */
package com.iflytek.http.protocol.queryspeakertheme;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_speaker 的请求，结果为 QuerySpeakerThemeInfoResult。
 */
public class QuerySpeakerThemeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String themeId;

    public QuerySpeakerThemeRequest(String themeId) {
        super("q_speaker", 261);
        this.themeId = themeId;
    }

    @Override
    protected void buildParams(Params params) {
        // Only themeId is added, so this is the single value the server sees from this class.
        params.add("themeid", themeId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySpeakerThemeInfoResult.class);
    }
}
