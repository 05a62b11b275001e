/*
 * Sends q_leaveword_detail with a single wordid parameter taken from the constructor and parses
 * the reply into Q_leaveword_detail_Result.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_leaveword_detail 的请求，结果为 Q_leaveword_detail_Result。
 */
public class LeaveWordDetailRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String wordId;

    public LeaveWordDetailRequest(String wordId) {
        super("q_leaveword_detail", 299);
        this.wordId = wordId;
    }

    @Override
    protected void buildParams(Params params) {
        // wordId is public, so whatever it holds when the parameters are built is what goes out.
        params.add("wordid", wordId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_leaveword_detail_Result.class);
    }
}
