/*
 * Builds a q_ringshow_ranking request with the same interface name, number and result parser as
 * RingShowRankRequest, but it sends queryid in place of columnid and cachetime and has no method
 * that advances it to the next page.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;

/**
 * 接口 q_ringshow_ranking 的请求，结果为 Q_RingShow_Ranking_Result。
 */
public class RingShowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String type;
    public String actId;
    public String sort;
    public String queryId;
    /**
     * Public and null until the caller assigns it; unlike RingShowRankRequest, nothing here copies
     * it from an earlier result.
     */
    public String sindex;

    public RingShowRequest(String type, String actId, String sort) {
        super("q_ringshow_ranking", 275);
        this.type = type;
        this.actId = actId;
        this.sort = sort;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("type", type);
        params.add("actid", actId);
        params.add("sort", sort);
        params.add("queryid", queryId);
        params.add("sindex", sindex);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Ranking_Result.class);
    }
}
