/*
 * Request for interface adduserchannel, type id 172, sending the user id and channel id given to
 * the constructor; with no getParser override, its reply is parsed by whatever BaseRequest2
 * supplies.
 */
package com.iflytek.http.protocol.adduserchannel;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 adduserchannel 的请求，结果只有状态和返回码。
 */
public class AddUserChannelRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String channelId;

    public AddUserChannelRequest(String userId, String channelId) {
        super("adduserchannel", 172);
        this.userId = userId;
        this.channelId = channelId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("channelid", channelId);
    }
}
