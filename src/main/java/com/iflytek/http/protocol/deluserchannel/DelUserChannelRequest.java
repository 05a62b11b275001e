/*
 * Request for interface deluserchannel, type id 173, sending user id, channel id and uid from the
 * constructor, in that order; the reply is parsed by whatever BaseRequest2 supplies.
 */
package com.iflytek.http.protocol.deluserchannel;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 deluserchannel 的请求，结果只有状态和返回码。
 */
public class DelUserChannelRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String channelId;
    public String uid;

    public DelUserChannelRequest(String userId, String channelId, String uid) {
        super("deluserchannel", 173);
        this.userId = userId;
        this.channelId = channelId;
        this.uid = uid;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("channelid", channelId);
        params.add("uid", uid);
    }
}
