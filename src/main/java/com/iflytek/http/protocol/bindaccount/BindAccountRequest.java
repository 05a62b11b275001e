/*
 * Request for interface bindaccount, type id 138, carrying user id, account type, account and
 * operation type from the constructor; its reply is parsed as LoginResult, so it is read with the
 * same result class as login.
 */
package com.iflytek.http.protocol.bindaccount;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.login.LoginResult;

/**
 * 接口 bindaccount 的请求，结果为 LoginResult。
 */
public class BindAccountRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String accType;
    public String account;
    public String optType;

    public BindAccountRequest(String userId, String accType, String account, String optType) {
        super("bindaccount", 138);
        this.userId = userId;
        this.accType = accType;
        this.account = account;
        this.optType = optType;
    }

    @Override
    protected void buildParams(Params params) {
        // Keys go out in constructor order; none of the four values is checked here, so a null is
        // passed straight to Params.
        params.add("userid", userId);
        params.add("acctype", accType);
        params.add("account", account);
        params.add("opttype", optType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(LoginResult.class);
    }
}
