/*
 * Describes one querycurcolorring call: the constructor fixes the interface name and type id,
 * buildParams sends the caller, and getParser has the reply parsed into a DefColorRingResult.
 */
package com.iflytek.http.protocol.querycurcolorring;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 querycurcolorring 的请求，结果为 DefColorRingResult。
 */
public class CurColorRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;

    public CurColorRingRequest(String caller) {
        super("querycurcolorring", 221);
        this.caller = caller;
    }

    @Override
    protected void buildParams(Params params) {
        // The field is read when buildParams runs, so a change to caller made after construction
        // is still what goes out.
        params.add("caller", caller);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(DefColorRingResult.class);
    }
}
