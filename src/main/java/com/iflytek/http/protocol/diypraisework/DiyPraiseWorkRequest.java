/*
 * Request for interface diypraisework, type id 226, sending a work id and a praise flag;
 * PraiseWorkRequest builds exactly the same name, id and parameters.
 */
package com.iflytek.http.protocol.diypraisework;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 diypraisework 的请求，结果只有状态和返回码。
 */
public class DiyPraiseWorkRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String workId;
    public boolean praise;

    public DiyPraiseWorkRequest(String workId, boolean praise) {
        super("diypraisework", 226);
        this.workId = workId;
        this.praise = praise;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("workid", workId);
        params.add("praise", praise);
    }
}
