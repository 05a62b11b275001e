/*
 * Sends q_cat_list with no parameters of its own and parses the reply into
 * QueryCategoryListResult. QueryCategoryListRequest sends the same interface with count and
 * parentid.
 */
package com.iflytek.http.protocol.querycategorylist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_cat_list 的请求，结果为 QueryCategoryListResult。
 */
public class CategoryListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public CategoryListRequest() {
        super("q_cat_list", 241);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryCategoryListResult.class);
    }
}
