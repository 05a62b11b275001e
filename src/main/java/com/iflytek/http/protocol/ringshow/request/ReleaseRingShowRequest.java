/*
 * Builds the s_ringshow request from one RingShowReleaseItem: every one of the fourteen parameters
 * is read from the item when buildParams runs, and the reply is parsed into S_RingShow_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.S_RingShow_Result;
import com.iflytek.http.releaseringshow.RingShowReleaseItem;

/**
 * 接口 s_ringshow 的请求（发布铃声秀），结果为 S_RingShow_Result。图片先上传，这里发它们的地址（以 | 分隔）。
 */
public class ReleaseRingShowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * Final and dereferenced by buildParams, so it must be non-null by then; its fields are read
     * at build time, not at construction, so changes made to the item in between are what gets
     * sent.
     */
    public final RingShowReleaseItem item;

    public ReleaseRingShowRequest(RingShowReleaseItem item) {
        super("s_ringshow", 284);
        this.item = item;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("rsname", item.rsname);
        params.add("wkno", item.wkno);
        params.add("wkname", item.wkname);
        params.add("wkurl", item.wkurl);
        params.add("wksrctype", item.wksrctype);
        params.add("wksrc", item.wksrc);
        params.add("duration", item.duration);
        params.add("actno", item.actno);
        params.add("bimgs", item.getPics());
        params.add("cnt", item.cnt);
        params.add("loc", item.loc);
        params.add("pmodel", item.pmodel);
        params.add("priv", item.priv);
        params.add("setcs", item.setcs);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(S_RingShow_Result.class);
    }
}
