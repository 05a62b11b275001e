/*
 * Describes one querymainpage call that sends two ids and a type, with the reply parsed as
 * QueryMainPageResult.
 */
package com.iflytek.http.protocol.querymainpage;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querymainpage 的请求，结果为 QueryMainPageResult。
 */
public class MainPageRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String myId;
    public String type;

    public MainPageRequest(String userId, String myId, String type) {
        super("querymainpage", 145);
        this.userId = userId;
        this.myId = myId;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        // The constructor takes userId before myId, and both are strings, so swapping the two
        // arguments sends each id under the other's key without any error.
        params.add("userid", userId);
        params.add("myid", myId);
        params.add("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryMainPageResult.class);
    }
}
