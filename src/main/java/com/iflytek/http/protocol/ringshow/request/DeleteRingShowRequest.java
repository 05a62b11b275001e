/*
 * Builds the d_ringshow request, whose only parameter is the ring show id sent as ringshowid; the
 * parser comes from BaseRequest2.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 d_ringshow 的请求，结果只有状态和返回码。
 */
public class DeleteRingShowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;

    public DeleteRingShowRequest(String ringShowId) {
        super("d_ringshow", 285);
        this.ringShowId = ringShowId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
    }
}
