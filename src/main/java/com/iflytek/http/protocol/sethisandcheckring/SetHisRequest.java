/*
 * Builds the sethisandcheckring call. The constructor takes all five values, and buildParams sends
 * them as type, check, workid, thmid and score. The reply becomes a SetHistoryCheckResult through
 * ProtocolResultParser.
 */
package com.iflytek.http.protocol.sethisandcheckring;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 sethisandcheckring 的请求，结果为 SetHistoryCheckResult。
 */
public class SetHisRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String type;
    /**
     * This is the only non-text field. It goes through the boolean overload of add, so its form on
     * the wire depends on Params.
     */
    public boolean check;
    public String workId;
    public String thmId;
    public String score;

    public SetHisRequest(String type, boolean check, String workId, String thmId, String score) {
        super("sethisandcheckring", 259);
        this.type = type;
        this.check = check;
        this.workId = workId;
        this.thmId = thmId;
        this.score = score;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("type", type);
        params.add("check", check);
        params.add("workid", workId);
        params.add("thmid", thmId);
        params.add("score", score);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(SetHistoryCheckResult.class);
    }
}
