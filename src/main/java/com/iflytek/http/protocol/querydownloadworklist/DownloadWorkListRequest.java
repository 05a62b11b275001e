/*
 * Describes one querydownloadworklist call: the user id and type given to the constructor are sent
 * as userid and type, and getParser has the reply parsed as a RingWorksResult, the result class of
 * the ring works query.
 */
package com.iflytek.http.protocol.querydownloadworklist;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * 接口 querydownloadworklist 的请求，结果为 RingWorksResult。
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
        // The wire keys are lower-case ("userid") and differ from the field names, so renaming a
        // field changes nothing on the wire, but the key strings must stay as they are.
        params.add("userid", userId);
        params.add("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(RingWorksResult.class);
    }
}
