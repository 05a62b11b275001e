/*
 * Uses the same q_search_keys interface and code as QuerySearchTipsRequest, but sends a searchtype
 * parameter instead of channelid. The reply is parsed into SearchTipResult.
 */
package com.iflytek.http.protocol.querysearchtips;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_search_keys 的请求，结果为 SearchTipResult。
 */
public class SearchTipRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String searchType;

    public SearchTipRequest() {
        super("q_search_keys", 228);
    }

    /**
     * Set this before parameters are built; left unset, searchtype is added as null.
     */
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("searchtype", searchType);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(SearchTipResult.class);
    }
}
