/*
 * Request for interface delring with type id 222, sending caller and ringid; it shares the
 * interface name with DelRingRequest (type id 140) but not the keys.
 */
package com.iflytek.http.protocol.delring;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 delring 的请求，结果只有状态和返回码。
 */
public class DeleteRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String caller;
    public String ringId;

    public DeleteRingRequest(String caller, String ringId) {
        super("delring", 222);
        this.caller = caller;
        this.ringId = ringId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("caller", caller);
        params.add("ringid", ringId);
    }
}
