/*
 * Builds the updateuserdownloadringstatus call with the downloaded flag and the user id, sent in
 * that order. ProtocolResultParser reads the reply into an UpdateUserDownloadRingStatusResult.
 */
package com.iflytek.http.protocol.updateuserdownloadringstatus;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 updateuserdownloadringstatus 的请求，结果为 UpdateUserDownloadRingStatusResult。
 */
public class UpdateUserDownloadRingStatusRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    /**
     * Sent through the boolean overload of Params.add, so its form on the wire is whatever that
     * overload writes.
     */
    public boolean downloaded;
    public String userId;

    public UpdateUserDownloadRingStatusRequest(boolean downloaded, String userId) {
        super("updateuserdownloadringstatus", 167);
        this.downloaded = downloaded;
        this.userId = userId;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("downloaded", downloaded);
        params.add("userid", userId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(UpdateUserDownloadRingStatusResult.class);
    }
}
