package com.iflytek.http.protocol.queryshareworklist;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 queryshareworklist 的请求，结果只有状态和返回码。
 */
public class ShareWorkListRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String userType;
    public String type;

    public ShareWorkListRequest(String userId, String userType, String type) {
        super("queryshareworklist", 146);
        this.userId = userId;
        this.userType = userType;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("usertype", userType);
        params.add("type", type);
    }
}
