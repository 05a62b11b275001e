/*
 * Asks q_my_ring_wks for a user's works on the BaseRequest2 base. The constructor takes the user
 * id, an optional channel is set afterwards, and both are sent as parameters. The reply is parsed
 * into RingWorksResult.
 */
package com.iflytek.http.protocol.queryringworks;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_my_ring_wks 的请求，结果为 RingWorksResult。
 */
public class UserMakeWorkRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String channel;

    public UserMakeWorkRequest(String userId) {
        super("q_my_ring_wks", 250);
        this.userId = userId;
    }

    /**
     * Call this before parameters are built, because channel is read only in buildParams; if it is
     * never called, channel is still null when it is added.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("channel", channel);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
