/*
 * Sends s_leaveword with six values fixed in the constructor, among them a boolean visibility flag
 * and the text content, and parses the reply into S_leaveword_Result.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 s_leaveword 的请求，结果为 S_leaveword_Result。
 */
public class SendLeaveWordRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String targetId;
    public String pageId;
    public String userId;
    public String sourceId;
    public boolean visible;
    public String content;

    /**
     * All six fields are public and may be changed after construction; buildParams reads them as
     * they are at that point.
     */
    public SendLeaveWordRequest(String targetId, String pageId, String userId, String sourceId, boolean visible, String content) {
        super("s_leaveword", 296);
        this.targetId = targetId;
        this.pageId = pageId;
        this.userId = userId;
        this.sourceId = sourceId;
        this.visible = visible;
        this.content = content;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("targetid", targetId);
        params.add("wordid", pageId);
        params.add("rootwordid", userId);
        params.add("rptype", sourceId);
        // visible goes to the add overload that takes a boolean, so its text form is decided
        // there, not here.
        params.add("visible", visible);
        params.add("content", content);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(S_leaveword_Result.class);
    }
}
