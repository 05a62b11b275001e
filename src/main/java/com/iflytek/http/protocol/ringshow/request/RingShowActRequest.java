/*
 * Builds the q_ringshow_act request for one activity, sending the activity id, a fromMsg flag and
 * a message url; Q_RingShow_Act_Req reuses it unchanged, and the reply is parsed into
 * Q_RingShow_Act_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Act_Result;

/**
 * 接口 q_ringshow_act 的请求，结果为 Q_RingShow_Act_Result。
 */
public class RingShowActRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String actId;
    public boolean fromMsg;
    public String msgUrl;

    public RingShowActRequest(String actId, boolean fromMsg, String msgUrl) {
        super("q_ringshow_act", 281);
        this.actId = actId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("actid", actId);
        // msgurl is added on every build, whatever fromMsg holds, so the two are never checked
        // against each other here.
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Act_Result.class);
    }
}
