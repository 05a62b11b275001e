/*
 * Sends q_col_list with a category id from the constructor and an optional source set through
 * setSource, and parses the reply into QueryColumnListResult.
 */
package com.iflytek.http.protocol.querycolumnlist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_col_list 的请求，结果为 QueryColumnListResult。
 */
public class QueryColumnListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String categoryId;
    public String source;

    public QueryColumnListRequest(String categoryId) {
        super("q_col_list", 242);
        this.categoryId = categoryId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected void buildParams(Params params) {
        // source is null when setSource was never called. It must be called before the parameters
        // are built for its value to be sent.
        params.add("categoryid", categoryId);
        params.add("source", source);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryColumnListResult.class);
    }
}
