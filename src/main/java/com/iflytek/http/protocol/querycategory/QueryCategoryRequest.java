/*
 * Sends querycategory with a categoryid taken from the public mCategoryId field, which the caller
 * sets after construction. The reply is parsed into QueryCategoryResult.
 */
package com.iflytek.http.protocol.querycategory;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querycategory 的请求，结果为 QueryCategoryResult。
 */
public class QueryCategoryRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String mCategoryId;

    public QueryCategoryRequest() {
        super("querycategory", 115);
    }

    /**
     * 参数在发出时才组成，发出前没有要准备的。
     */
    public void prepare() {
    }

    @Override
    protected void buildParams(Params params) {
        // mCategoryId is null unless it was assigned before the parameters were built.
        params.add("categoryid", mCategoryId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryCategoryResult.class);
    }
}
