/*
 * Builds the s_ringshow_flower request from a ring show id and an amount, both sent as strings,
 * and parses the reply into P_Prop_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.P_Prop_Result;

/**
 * 接口 s_ringshow_flower 的请求，结果为 P_Prop_Result。
 */
public class SendFlowerRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    /**
     * Kept as a String and sent unchanged; nothing here parses it or checks that it is a positive
     * number, so its format is the caller's responsibility.
     */
    public String amount;

    public SendFlowerRequest(String ringShowId, String amount) {
        super("s_ringshow_flower", 279);
        this.ringShowId = ringShowId;
        this.amount = amount;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
        params.add("amount", amount);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(P_Prop_Result.class);
    }
}
