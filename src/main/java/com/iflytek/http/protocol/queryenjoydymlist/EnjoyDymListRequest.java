/*
 * Describes one paged queryenjoydymlist call for a user, and has the reply parsed as a
 * QueryFriendDynamicResult, the same result type the friend dynamic requests use.
 */
package com.iflytek.http.protocol.queryenjoydymlist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;

/**
 * 接口 queryenjoydymlist 的请求，结果为 QueryFriendDynamicResult。
 */
public class EnjoyDymListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    /**
     * The constructor does not set pageId or pageIndex, so an untouched request sends a null
     * pageid and a pageindex of 0; assign them before sending to ask for another page.
     */
    public String pageId;
    public int pageIndex;

    public EnjoyDymListRequest(String userId) {
        super("queryenjoydymlist", 171);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("pageid", pageId);
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryFriendDynamicResult.class);
    }
}
