/*
 * Builds the ringshow_store request from a user id and a ring show id; CancelStoreRingShowRequest
 * sends the same two keys under ringshow_cancel_store.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 ringshow_store 的请求，结果只有状态和返回码。
 */
public class StoreRingShowRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String ringShowId;

    public StoreRingShowRequest(String userId, String ringShowId) {
        super("ringshow_store", 289);
        this.userId = userId;
        this.ringShowId = ringShowId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("ringshowid", ringShowId);
    }
}
