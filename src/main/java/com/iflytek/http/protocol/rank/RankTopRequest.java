/*
 * Builds the q_rank_top request: a caller may set seq and categoryId before sending, both are
 * added as the seq and categoryid parameters, and the reply is parsed into RankTopResult.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_rank_top 的请求，结果为 RankTopResult。
 */
public class RankTopRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so seq=0 is sent when the caller never assigns it.
     */
    public int seq;
    public String categoryId;

    public RankTopRequest() {
        super("q_rank_top", 240);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("seq", seq);
        params.add("categoryid", categoryId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RankTopResult.class);
    }
}
