/*
 * Sends m_usr with the gender and nickname given to the constructor, stored in value and nickName.
 * No parser is overridden, so replies go through BaseRequest2.
 */
package com.iflytek.http.protocol.m_usr;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 m_usr 的请求，结果只有状态和返回码。
 */
public class UserInfoRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String value;
    public String nickName;

    public UserInfoRequest(String gender, String nickName) {
        super("m_usr", 269);
        this.value = gender;
        this.nickName = nickName;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("gender", value);
        params.add("nickname", nickName);
    }
}
