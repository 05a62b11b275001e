/*
 * Sends modifyuserinfo with a user id and a nickname, and parses the reply into
 * ModifyUserInfoResult. The caller assigns both to the public fields after using the no-argument
 * constructor.
 */
package com.iflytek.http.protocol.modifyuserinfo;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 modifyuserinfo 的请求，结果为 ModifyUserInfoResult。
 */
public class ModifyNickNameRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String nickName;

    public ModifyNickNameRequest() {
        super("modifyuserinfo", 117);
    }

    @Override
    protected void buildParams(Params params) {
        // Neither field is set by the constructor, so an unassigned one is sent as null.
        params.add("userid", userId);
        params.add("nickname", nickName);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ModifyUserInfoResult.class);
    }
}
