/*
 * Describes the searchmatchword request with a single keyword parameter, and supplies a parser
 * that turns the answer into QuerySearchMatchWordResult.
 */
package com.iflytek.control.network;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.querysearchmatchword.QuerySearchMatchWordResult;

/** Request "searchmatchword": the words matching what is typed in a search box. */
public class SearchMatchWordRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_ID = 217;

    public final String keyword;

    public SearchMatchWordRequest(String keyword) {
        super("searchmatchword", TYPE_ID);
        this.keyword = keyword;
    }

    @Override
    protected void buildParams(Params params) {
        // The keyword is sent as given, without trimming or other changes.
        params.add("keyword", keyword);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QuerySearchMatchWordResult.class);
    }
}
