/*
 * Queries queryusermoney for one user id, sent as userid, and parses the reply into
 * QueryUserMoneyResult.
 */
package com.iflytek.http.protocol.queryusermoney;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryusermoney 的请求，结果为 QueryUserMoneyResult。
 */
public class UserMoneyRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;

    public UserMoneyRequest(String userId) {
        super("queryusermoney", 202);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        // This is the only parameter this class contributes.
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryUserMoneyResult.class);
    }
}
