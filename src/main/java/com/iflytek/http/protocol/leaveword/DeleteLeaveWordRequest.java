/*
 * Sends d_leaveword with a target id and a word id, both fixed in the constructor. No parser is
 * overridden, so reply handling comes from BaseRequest2.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 d_leaveword 的请求，结果只有状态和返回码。
 */
public class DeleteLeaveWordRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String targetId;
    public String wordId;

    public DeleteLeaveWordRequest(String targetId, String wordId) {
        super("d_leaveword", 298);
        this.targetId = targetId;
        this.wordId = wordId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("targetid", targetId);
        params.add("wordid", wordId);
    }
}
