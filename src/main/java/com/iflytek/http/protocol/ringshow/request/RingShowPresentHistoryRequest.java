/*
 * Builds the q_ringshow_present_record request for one ring show id, sent as the only parameter
 * ringshowid, and parses the reply into Q_Ringshow_Present_Record_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_Ringshow_Present_Record_Result;

/**
 * 接口 q_ringshow_present_record 的请求，结果为 Q_Ringshow_Present_Record_Result。
 */
public class RingShowPresentHistoryRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;

    /**
     * Takes the id up front; there is no setter, though the public field can still be reassigned
     * before the parameters are built.
     */
    public RingShowPresentHistoryRequest(String ringShowId) {
        super("q_ringshow_present_record", 282);
        this.ringShowId = ringShowId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_Ringshow_Present_Record_Result.class);
    }
}
