/*
 * Builds paged q_ringshow_ranking requests: type, activity id and sort are fixed at construction,
 * columnId and cacheTime may be set afterwards, and setRankResult moves the request on to the next
 * page of an earlier Q_RingShow_Ranking_Result. All six fields are added on every build.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.Q_RingShow_Ranking_Result;

/**
 * 接口 q_ringshow_ranking 的请求，结果为 Q_RingShow_Ranking_Result。
 */
public class RingShowRankRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String type;
    public String actId;
    public String sort;
    public String columnId;
    public String sindex;
    /**
     * Stays 0 unless setCacheTime is called, and that 0 is then sent as cachetime.
     */
    public int cacheTime;

    public RingShowRankRequest(String type, String actId, String sort) {
        super("q_ringshow_ranking", 275);
        this.type = type;
        this.actId = actId;
        this.sort = sort;
    }

    /**
     * 接着这一页往下取：同一分页、下一页号和它的 sindex。
     */
    public void setRankResult(Q_RingShow_Ranking_Result result) {
        // Example: a result with page id P, page index 2 and sindex S makes the next build ask for
        // page 3 of P with sindex S; call this before the request is sent again.
        setPageId(result.getPageId());
        setPageIndex(result.getPageIndex() + 1);
        sindex = result.mSindex;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("type", type);
        params.add("actid", actId);
        params.add("sort", sort);
        params.add("columnid", columnId);
        params.add("sindex", sindex);
        params.add("cachetime", cacheTime);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(Q_RingShow_Ranking_Result.class);
    }
}
