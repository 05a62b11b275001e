/*
 * Describes one queryhistorycolorring call that sends the caller, with the reply parsed as a
 * RingWorksResult.
 */
package com.iflytek.http.protocol.queryhistorycolorring;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * 接口 queryhistorycolorring 的请求，结果为 RingWorksResult。
 */
public class HistoryColorRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;

    /**
     * Uses the same interface name, type id and parameter as QueryHistoryColorRingRequest; the two
     * differ only in the result class the reply is parsed into.
     */
    public HistoryColorRingRequest(String caller) {
        super("queryhistorycolorring", 220);
        this.caller = caller;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
