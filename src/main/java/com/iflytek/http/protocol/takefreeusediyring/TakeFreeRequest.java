/*
 * Builds the takefreeusediyring call from caller, actId and freeType, sent in that order under
 * caller, actid and freetype. getParser is not overridden, so reply handling comes from
 * BaseRequest2.
 */
package com.iflytek.http.protocol.takefreeusediyring;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 takefreeusediyring 的请求，结果只有状态和返回码。
 */
public class TakeFreeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;
    public String actId;
    public String freeType;

    public TakeFreeRequest(String caller, String actId, String freeType) {
        super("takefreeusediyring", 151);
        this.caller = caller;
        this.actId = actId;
        this.freeType = freeType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("caller", caller);
        params.add("actid", actId);
        params.add("freetype", freeType);
    }
}
