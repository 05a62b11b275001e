/*
 * Builds the setorcancelenjoyuser call with user, target and the enjoy flag. Unlike
 * SetOrCancelEnjoyRequest, it sends no count. getParser is not overridden, so reply parsing comes
 * from BaseRequest2.
 */
package com.iflytek.http.protocol.setorcancelenjoyuser;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 setorcancelenjoyuser 的请求，结果只有状态和返回码。
 */
public class SetOrCancelEnjoyUserRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String targetUserId;
    public boolean enjoy;

    public SetOrCancelEnjoyUserRequest(String userId, String targetUserId, boolean enjoy) {
        super("setorcancelenjoyuser", 145);
        this.userId = userId;
        this.targetUserId = targetUserId;
        this.enjoy = enjoy;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("targetuserid", targetUserId);
        params.add("enjoy", enjoy);
    }
}
