/*
 * Builds the s_ringshow_cs request from a ring show id, a type and a value; it sends the same
 * three keys as SetRingShowPrivacyRequest and differs only in interface name and number.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 s_ringshow_cs 的请求，结果只有状态和返回码。
 */
public class SetRingShowCsRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    public String type;
    public String value;

    public SetRingShowCsRequest(String ringShowId, String type, String value) {
        super("s_ringshow_cs", 311);
        this.ringShowId = ringShowId;
        this.type = type;
        this.value = value;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
        params.add("type", type);
        params.add("value", value);
    }
}
