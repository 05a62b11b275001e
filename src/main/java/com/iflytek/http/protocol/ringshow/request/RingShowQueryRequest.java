/*
 * Builds the q_ringshow_homes request; both constructors pass the same interface name and number,
 * and the reply is parsed into Q_RingShow_Homes_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Homes_Result;

/**
 * 接口 q_ringshow_homes 的请求，结果为 Q_RingShow_Homes_Result。
 */
public class RingShowQueryRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    /**
     * Leaves userId null, yet buildParams still calls params.add with the userid key and that null
     * value.
     */
    public RingShowQueryRequest() {
        super("q_ringshow_homes", 283);
    }

    public RingShowQueryRequest(String userId) {
        super("q_ringshow_homes", 283);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Homes_Result.class);
    }
}
