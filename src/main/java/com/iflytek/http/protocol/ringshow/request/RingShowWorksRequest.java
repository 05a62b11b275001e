/*
 * Builds the q_user_ringshow request for one user id, sent as userid; the reply is parsed into the
 * same Q_RingShow_Ranking_Result type that the ranking requests use.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;

/**
 * 接口 q_user_ringshow 的请求，结果为 Q_RingShow_Ranking_Result。
 */
public class RingShowWorksRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public RingShowWorksRequest(String userId) {
        // Passes 283, the same number that RingShowQueryRequest passes, together with a different
        // interface name.
        super("q_user_ringshow", 283);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Ranking_Result.class);
    }
}
