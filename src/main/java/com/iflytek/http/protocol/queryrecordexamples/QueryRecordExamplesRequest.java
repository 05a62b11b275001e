/*
 * Describes one queryrecordexamples call whose only parameter is a page index, with the reply
 * parsed as QueryRecordExamplesResult.
 */
package com.iflytek.http.protocol.queryrecordexamples;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryrecordexamples 的请求，结果为 QueryRecordExamplesResult。
 */
public class QueryRecordExamplesRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * The constructor does not set it, so pageindex is sent as 0 unless it is assigned before
     * sending.
     */
    public int pageIndex;

    public QueryRecordExamplesRequest() {
        super("queryrecordexamples", 150);
    }

    @Override
    protected void buildParams(Params params) {
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRecordExamplesResult.class);
    }
}
