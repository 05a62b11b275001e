/*
 * Sends q_col_res with a column id and an optional sort order set by setSortOrder, and parses the
 * reply into QueryColumnResResult. QueryColumnResRequest sends the same interface without a sort
 * order.
 */
package com.iflytek.http.protocol.querycolumnres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_col_res 的请求，结果为 QueryColumnResResult。
 */
public class ColumnResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String columnId;
    public String sortOrder;

    public ColumnResRequest(String columnId) {
        super("q_col_res", 243);
        this.columnId = columnId;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("columnid", columnId);
        // sortOrder is null unless setSortOrder ran before the parameters were built.
        params.add("sortorder", sortOrder);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryColumnResResult.class);
    }
}
