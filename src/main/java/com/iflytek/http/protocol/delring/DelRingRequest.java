/*
 * Request for interface delring with type id 140, sending work id, work type and user id;
 * DeleteRingRequest uses the same interface name with type id 222 and different keys, so the two
 * are told apart by type id.
 */
package com.iflytek.http.protocol.delring;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 delring 的请求，结果只有状态和返回码。
 */
public class DelRingRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;
    public String workType;
    public String userId;

    public DelRingRequest(String workId, String workType, String userId) {
        super("delring", 140);
        this.workId = workId;
        this.workType = workType;
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("workid", workId);
        params.add("worktype", workType);
        params.add("userid", userId);
    }
}
