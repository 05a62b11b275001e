/*
 * Builds the s_ringshow_share request for one ring show id, sent as ringshowid, and parses the
 * reply into S_Share_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.S_Share_Result;

/**
 * 接口 s_ringshow_share 的请求，结果为 S_Share_Result。
 */
public class ShareRingShowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;

    public ShareRingShowRequest(String ringShowId) {
        // Passes 284 to BaseRequest2, the same number that ReleaseRingShowRequest and
        // SetPhoneshowRequest pass.
        super("s_ringshow_share", 284);
        this.ringShowId = ringShowId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(S_Share_Result.class);
    }
}
