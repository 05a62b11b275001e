/*
 * Builds the s_ringshow_phoneshow request with a ring show id and a type string, sent as
 * ringshowid and type; there is no parser override.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 s_ringshow_phoneshow 的请求，结果只有状态和返回码。
 */
public class SetPhoneshowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    public String type;

    public SetPhoneshowRequest(String ringShowId, String type) {
        super("s_ringshow_phoneshow", 284);
        this.ringShowId = ringShowId;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
        params.add("type", type);
    }
}
