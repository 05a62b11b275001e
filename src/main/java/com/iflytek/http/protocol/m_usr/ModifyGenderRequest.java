/*
 * Sends m_usr with a gender value and a nickname, both set in the constructor. No parser is
 * overridden, so reply handling comes from BaseRequest2.
 */
package com.iflytek.http.protocol.m_usr;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 m_usr 的请求，结果只有状态和返回码。
 */
public class ModifyGenderRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String genderValue;
    public String nickName;

    public ModifyGenderRequest(String gender, String nickName) {
        super("m_usr", 269);
        this.genderValue = gender;
        this.nickName = nickName;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("gender", genderValue);
        params.add("nickname", nickName);
    }
}
