/*
 * Builds the q_rank_top_res request for one list id, which is fixed by the constructor and sent as
 * the only parameter, topid; the reply is parsed into RankTopResResult.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_rank_top_res 的请求，结果为 RankTopResResult。
 */
public class RankTopResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String topId;

    public RankTopResRequest(String topId) {
        super("q_rank_top_res", 244);
        this.topId = topId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("topid", topId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RankTopResResult.class);
    }
}
