/*
 * Builds the rankorcolumnres request from an id and an int type, both fixed at construction and
 * sent as id and type, with the reply parsed into QueryRankOrColumnResResult.
 */
package com.iflytek.http.protocol.rankorcolumnres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 rankorcolumnres 的请求，结果为 QueryRankOrColumnResResult。
 */
public class RankOrColumnRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String id;
    /**
     * Sent as given; this class does not check its range, so any int the caller passes is added
     * unchanged.
     */
    public int type;

    public RankOrColumnRequest(String id, int type) {
        super("rankorcolumnres", 254);
        this.id = id;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("id", id);
        params.add("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryRankOrColumnResResult.class);
    }
}
