/*
 * Asks q_my_ring_wks for one user's works, built on ProtocolRequest rather than BaseRequest2. The
 * user id is the only parameter, sent as userid, and the reply is parsed into RingWorksResult.
 */
package com.iflytek.http.protocol.queryringworks;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_my_ring_wks 的请求，结果为 RingWorksResult。
 */
public class MakeWorksRequest extends ProtocolRequest {

    private static final long serialVersionUID = 1L;

    public String userId;

    public MakeWorksRequest(String userId) {
        super("q_my_ring_wks", 251);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        // A new parser is created on each call, so no parse state is shared between requests.
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
