/*
 * Describes the "login" command with id 102. buildParams maps the five public fields onto request
 * parameters, and getParser makes the answer be read as a LoginResult.
 */
package com.iflytek.ui.login;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.login.LoginResult;

/**
 * The login command: an account of a type (1 phone number, 2 QQ, 3 Tencent Weibo, 4 Sina Weibo),
 * the random code sent to a phone number, and the nickname and picture of a platform account.
 * Its answer is a LoginResult.
 */
public class LoginRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * This id goes to the base request together with the command name and is what handlers receive
     * as requestTypeId.
     */
    public static final int REQUEST_ID = 102;

    public String accType;
    public String account;
    public String nickName;
    public String headPicUrl;
    public String randomCode;

    public LoginRequest() {
        super("login", REQUEST_ID);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("acctype", accType);
        params.add("account", account);
        params.add("nickname", nickName);
        params.add("headpic", headPicUrl);
        params.add("randomcode", randomCode);
    }

    @Override
    public BaseResultParser getParser() {
        // A new parser is made for each call and it builds a LoginResult.
        return new ProtocolResultParser(LoginResult.class);
    }
}
