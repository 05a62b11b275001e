/*
 * Request for interface addoneask, type id 170, built from four constructor arguments; buildParams
 * adds them under userid, type, desc and reward and the reply is parsed as AddOneAskResult.
 */
package com.iflytek.http.protocol.addoneask;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 addoneask 的请求，结果为 AddOneAskResult。
 */
public class AddOneAskRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public int type;
    public String desc;
    public String reward;

    public AddOneAskRequest(String userId, int type, String desc, String reward) {
        super("addoneask", 170);
        this.userId = userId;
        this.type = type;
        this.desc = desc;
        this.reward = reward;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        // type is passed as an int, unlike the string fields, so the int form of Params.add is
        // used.
        params.add("type", type);
        params.add("desc", desc);
        params.add("reward", reward);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(AddOneAskResult.class);
    }
}
