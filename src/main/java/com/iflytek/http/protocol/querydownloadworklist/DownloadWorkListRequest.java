package com.iflytek.http.protocol.querydownloadworklist;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 querydownloadworklist 的请求，结果只有状态和返回码。
 */
public class DownloadWorkListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String type;

    public DownloadWorkListRequest(String userId, String type) {
        super("querydownloadworklist", 147);
        this.userId = userId;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("type", type);
    }
}
