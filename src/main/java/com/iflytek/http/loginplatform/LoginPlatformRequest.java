/*
 * Request for the loginplatform command with request number 316. It sends the phone and chargetype
 * parameters and parses the reply into LoginPlatformResult through ProtocolResultParser.
 */
package com.iflytek.http.loginplatform;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 loginplatform 的请求（登录彩铃平台，取 platform_token），结果为 LoginPlatformResult。
 */
public class LoginPlatformRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public final String phone;

    public final String chargeType;

    public LoginPlatformRequest(String phone, String chargeType) {
        super("loginplatform", 316);
        this.phone = phone;
        this.chargeType = chargeType;
    }

    @Override
    protected void buildParams(Params params) {
        // A null phone or charge type is left out of the body, since Params.add skips null values.
        params.add("phone", phone);
        params.add("chargetype", chargeType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(LoginPlatformResult.class);
    }
}
