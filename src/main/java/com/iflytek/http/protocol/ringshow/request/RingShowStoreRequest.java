/*
 * Builds the q_rs_storedlist request for one user id, sent as userid, and parses the reply into
 * Q_rs_storedlist_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_rs_storedlist_Result;

/**
 * 接口 q_rs_storedlist 的请求，结果为 Q_rs_storedlist_Result。
 */
public class RingShowStoreRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public RingShowStoreRequest(String userId) {
        super("q_rs_storedlist", 291);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        // The same userid key that StoreRingShowRequest and CancelStoreRingShowRequest use for the
        // user.
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_rs_storedlist_Result.class);
    }
}
