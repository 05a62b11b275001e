/*
 * Builds the q_ringshow_detail request for one ring show, with the same shape as
 * RingShowActRequest: an id plus fromMsg and msgUrl, all three sent on every build, with the reply
 * parsed into Q_RingShow_Detail_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Detail_Result;

/**
 * 接口 q_ringshow_detail 的请求，结果为 Q_RingShow_Detail_Result。
 */
public class RingShowDetailRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    public boolean fromMsg;
    public String msgUrl;

    public RingShowDetailRequest(String ringShowId, boolean fromMsg, String msgUrl) {
        super("q_ringshow_detail", 276);
        this.ringShowId = ringShowId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        // Keyed ringshowid where the activity request uses actid; the frommsg and msgurl keys
        // match that request.
        params.add("ringshowid", ringShowId);
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Detail_Result.class);
    }
}
