/*
 * Describes a queryreccolres call keyed by column, with a version and string paging values, and
 * has the reply parsed as QueryColumnColResResult. It passes a different type id from
 * QueryColResRequest even though the interface name is the same.
 */
package com.iflytek.http.protocol.queryreccolres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryreccolres 的请求，结果为 QueryColumnColResResult。
 */
public class QueryColumnColResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String columnId;
    public String version;
    public String pageSize;
    public String pageIndex;

    /**
     * All four values are strings, page size and index included, and are sent as given; the
     * argument order is columnId, version, pageSize, pageIndex.
     */
    public QueryColumnColResRequest(String columnId, String version, String pageSize, String pageIndex) {
        super("queryreccolres", 315);
        this.columnId = columnId;
        this.version = version;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("columnid", columnId);
        params.add("version", version);
        params.add("pagesize", pageSize);
        params.add("pageindex", pageIndex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryColumnColResResult.class);
    }
}
