/*
 * Request for interface diyringbytts, type id 113, whose seven public fields are set after
 * construction and sent by buildParams; the reply is parsed as DiyRingTTSResult.
 */
package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 diyringbytts 的请求，结果为 DiyRingTTSResult。
 */
public class DiyRingTTSRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String text;
    public String speakerId;
    public String backAudio;
    public boolean useCache;
    public String hasDur;
    public boolean forPlay;
    public String ttsId;

    public DiyRingTTSRequest() {
        super("diyringbytts", 113);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("text", text);
        params.add("speakerid", speakerId);
        params.add("backaudio", backAudio);
        // useCache and forPlay use the boolean form of Params.add; every other field, hasDur
        // included, is passed as a string.
        params.add("usecache", useCache);
        params.add("hasdur", hasDur);
        params.add("forplay", forPlay);
        params.add("ttsid", ttsId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(DiyRingTTSResult.class);
    }
}
