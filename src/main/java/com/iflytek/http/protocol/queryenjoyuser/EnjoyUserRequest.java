/*
 * Describes one queryenjoyuser call with a user id and a type, parsed as QueryEnjoyUserResult;
 * unlike QueryEnjoyUserRequest it sends no page or startindex keys.
 */
package com.iflytek.http.protocol.queryenjoyuser;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryenjoyuser 的请求，结果为 QueryEnjoyUserResult。
 */
public class EnjoyUserRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String type;

    public EnjoyUserRequest(String userId, String type) {
        super("queryenjoyuser", 148);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        // Both values come straight from the constructor and there are no setters, so any change
        // goes through the public fields before sending.
        params.add("userid", userId);
        params.add("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryEnjoyUserResult.class);
    }
}
