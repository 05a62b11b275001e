/*
 * Sends m_usr with a phone name, a nickname and a sign. Each constructor fills only its own fields
 * and leaves the others null.
 */
package com.iflytek.http.protocol.m_usr;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 m_usr 的请求，结果只有状态和返回码。
 */
public class UserInfoUpdateRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String phoneName;
    public String nickName;
    public String sign;

    public UserInfoUpdateRequest(String phoneName) {
        super("m_usr", 269);
        this.phoneName = phoneName;
    }

    public UserInfoUpdateRequest(String nickName, String sign) {
        super("m_usr", 269);
        this.nickName = nickName;
        this.sign = sign;
    }

    @Override
    protected void buildParams(Params params) {
        // All three keys are added every time, so the ones not set by the chosen constructor are
        // passed as null.
        params.add("phonename", phoneName);
        params.add("nickname", nickName);
        params.add("sign", sign);
    }
}
