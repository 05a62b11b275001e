/*
 * Sends q_cat_list with a count from the constructor and an optional parent id set through
 * setParentId. The reply is parsed into QueryCategoryListResult.
 */
package com.iflytek.http.protocol.querycategorylist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_cat_list 的请求，结果为 QueryCategoryListResult。
 */
public class QueryCategoryListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public int count;
    public String parentId;

    public QueryCategoryListRequest(int count) {
        super("q_cat_list", 241);
        this.count = count;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    protected void buildParams(Params params) {
        // count is an int, so it is always present, and a caller passing 0 sends 0. parentid stays
        // null unless setParentId ran first.
        params.add("count", count);
        params.add("parentid", parentId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryCategoryListResult.class);
    }
}
