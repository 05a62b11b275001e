/*
 * Describes one q_colres_list call that sends a collection id, an int page and a version string,
 * with the reply parsed as FirstPageResResult.
 */
package com.iflytek.http.protocol.queryhomeresv6;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 q_colres_list 的请求，结果为 FirstPageResResult。
 */
public class ColresListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String colresId;
    public int page;
    public String version;

    /**
     * Uses the same keys and result class as queryhomeresv6.QueryHomeResRequest; only the
     * interface name and type id differ, so the same reply handling serves both.
     */
    public ColresListRequest(String colresId, int page, String version) {
        super("q_colres_list", 303);
        this.colresId = colresId;
        this.page = page;
        this.version = version;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("colresid", colresId);
        params.add("page", page);
        params.add("version", version);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(FirstPageResResult.class);
    }
}
