/*
 * Sends q_leaveword_list with a single targetid parameter taken from the constructor and parses
 * the reply into Q_leaveword_list_Result.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_leaveword_list 的请求，结果为 Q_leaveword_list_Result。
 */
public class LeaveWordListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String targetId;

    public LeaveWordListRequest(String targetId) {
        super("q_leaveword_list", 297);
        this.targetId = targetId;
    }

    @Override
    protected void buildParams(Params params) {
        // targetId is public, so whatever it holds when the parameters are built is what goes out.
        params.add("targetid", targetId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_leaveword_list_Result.class);
    }
}
