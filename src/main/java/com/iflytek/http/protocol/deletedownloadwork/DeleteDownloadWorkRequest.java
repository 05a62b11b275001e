/*
 * Request for interface deletedownloadwork, type id 149, sending user id, work id and an optional
 * work type; the reply is parsed by whatever BaseRequest2 supplies.
 */
package com.iflytek.http.protocol.deletedownloadwork;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 deletedownloadwork 的请求，结果只有状态和返回码。
 */
public class DeleteDownloadWorkRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String workId;
    public String workType;

    public DeleteDownloadWorkRequest(String userId, String workId) {
        // The two-argument form leaves workType null, yet buildParams still adds worktype with
        // that null value.
        this(userId, workId, null);
    }

    public DeleteDownloadWorkRequest(String userId, String workId, String workType) {
        super("deletedownloadwork", 149);
        this.userId = userId;
        this.workId = workId;
        this.workType = workType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("workid", workId);
        params.add("worktype", workType);
    }
}
