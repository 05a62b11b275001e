package com.iflytek.http.protocol.queryenjoydymlist;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 queryenjoydymlist 的请求，结果只有状态和返回码。
 */
public class EnjoyDymListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String pageId;
    public int pageIndex;

    public EnjoyDymListRequest(String userId) {
        super("queryenjoydymlist", 171);
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("pageid", pageId);
        params.add("pageindex", pageIndex);
    }
}
