/*
 * Builds the randomcode call. caller, type and operation are public fields set after construction,
 * and the reply is parsed into RandomCodeResult.
 */
package com.iflytek.http.protocol.randomcode;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 randomcode 的请求，结果为 RandomCodeResult。
 */
public class RandomCodeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;
    public String type;
    public String operation;

    public RandomCodeRequest() {
        super("randomcode", 103);
    }

    @Override
    protected void buildParams(Params params) {
        // All three are added every time. Any field the caller did not assign is sent as null,
        // because the no-argument constructor sets none of them.
        params.add("caller", caller);
        params.add("type", type);
        params.add("operation", operation);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RandomCodeResult.class);
    }
}
