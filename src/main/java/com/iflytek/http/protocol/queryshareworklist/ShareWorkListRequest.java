/*
 * Lists shared works for a user through queryshareworklist. The constructor takes the user id,
 * user type and list type, which buildParams sends as userid, usertype and type. The reply reuses
 * RingWorksResult from the queryringworks package, so it has the same shape as the other work
 * lists.
 */
package com.iflytek.http.protocol.queryshareworklist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * 接口 queryshareworklist 的请求，结果为 RingWorksResult。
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

    @Override
    public BaseResultParser getParser() {
        // Sharing RingWorksResult lets callers handle this list exactly like the my-works, liked
        // and downloaded lists.
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
