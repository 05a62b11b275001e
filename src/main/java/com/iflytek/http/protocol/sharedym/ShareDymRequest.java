/*
 * Builds the sharedym call from user id, work id and work type. All three are set once in the
 * constructor and sent under userid, workid and worktype. The reply is parsed as a ShareResult,
 * the same type the like and local-ring requests use.
 */
package com.iflytek.http.protocol.sharedym;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

/**
 * 接口 sharedym 的请求，结果为 ShareResult。
 */
public class ShareDymRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String workId;
    public String workType;

    public ShareDymRequest(String userId, String workId, String workType) {
        super("sharedym", 136);
        this.userId = userId;
        this.workId = workId;
        this.workType = workType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("workid", workId);
        params.add("worktype", workType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ShareResult.class);
    }
}
