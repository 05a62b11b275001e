/*
 * Describes one queryexcwork call that sends an exclusive id as excid and has the reply parsed as
 * ExcWorkRingListResult.
 */
package com.iflytek.http.protocol.queryexcwork;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryexcwork 的请求，结果为 ExcWorkRingListResult。
 */
public class ExcWorkRingListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String excId;

    /**
     * The id is fixed at construction, but the field stays public and is read again each time
     * buildParams runs.
     */
    public ExcWorkRingListRequest(String excId) {
        super("queryexcwork", 193);
        this.excId = excId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("excid", excId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ExcWorkRingListResult.class);
    }
}
