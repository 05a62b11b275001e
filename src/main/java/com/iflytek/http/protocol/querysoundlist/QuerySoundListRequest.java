/*
 * Queries querysoundlist for one category. The reply is parsed into QuerySoundListResult.
 */
package com.iflytek.http.protocol.querysoundlist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querysoundlist 的请求，结果为 QuerySoundListResult。
 */
public class QuerySoundListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * There is no constructor argument or setter for this, so callers assign the public field
     * directly before parameters are built; otherwise categoryid is sent as null.
     */
    public String categoryId;

    public QuerySoundListRequest() {
        super("querysoundlist", 125);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("categoryid", categoryId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySoundListResult.class);
    }
}
