/*
 * Requests a user's liked works from q_user_like_wks on the BaseRequest2 base, sending the user id
 * as userid. The reply is parsed into RingWorksResult, the shared work-list result.
 */
package com.iflytek.http.protocol.queryuserlikeringworks;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * 接口 q_user_like_wks 的请求，结果为 RingWorksResult。
 */
public class UserLikeRingWorksRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public UserLikeRingWorksRequest(String userId) {
        super("q_user_like_wks", 251);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        // userId is not checked, so a null id is passed straight to params.add.
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
