/*
 * Asks q_user_down_wks for the works one user has downloaded. The user id is sent as userid, and
 * the reply reuses RingWorksResult like the other work lists.
 */
package com.iflytek.http.protocol.queryuserdownloadwks;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * 接口 q_user_down_wks 的请求，结果为 RingWorksResult。
 */
public class UserDownloadRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public UserDownloadRequest(String userId) {
        super("q_user_down_wks", 257);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        // A new parser is made per call, so the same request object can be parsed again without
        // leftover state.
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
