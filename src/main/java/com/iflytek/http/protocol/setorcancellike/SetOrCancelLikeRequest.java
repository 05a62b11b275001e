/*
 * Builds the setorcancellike call for one work. User, work id, work type and the like flag are all
 * fixed in the constructor and sent unchanged. ProtocolResultParser reads the reply as a
 * ShareResult.
 */
package com.iflytek.http.protocol.setorcancellike;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;

/**
 * 接口 setorcancellike 的请求，结果为 ShareResult。
 */
public class SetOrCancelLikeRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String workId;
    public String workType;
    /**
     * This is the one non-text parameter, sent under the key like through the boolean add
     * overload.
     */
    public boolean like;

    public SetOrCancelLikeRequest(String userId, String workId, String workType, boolean like) {
        super("setorcancellike", 133);
        this.userId = userId;
        this.workId = workId;
        this.workType = workType;
        this.like = like;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("workid", workId);
        params.add("worktype", workType);
        params.add("like", like);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ShareResult.class);
    }
}
