/*
 * Sends queryalbum with an album id, a from-message flag and a message address, all fixed in the
 * constructor. Whether an address is present also chooses the second base-class argument.
 */
package com.iflytek.http.protocol.queryalbum;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryalbum 的请求，结果为 QueryAlbumResult。
 */
public class QueryAlbumRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String albumId;
    public boolean fromMsg;
    public String msgUrl;

    /**
     * An empty string is treated like null, so "" gives 177 while "x" gives 219. Later changes to
     * msgUrl do not change that number.
     */
    public QueryAlbumRequest(String albumId, boolean fromMsg, String msgUrl) {
        // 带消息地址的查询（评论随专辑一起返回）为 219，否则为 177
        super("queryalbum", msgUrl != null && msgUrl.length() > 0 ? 219 : 177);
        this.albumId = albumId;
        this.fromMsg = fromMsg;
        this.msgUrl = msgUrl;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("albumid", albumId);
        params.add("frommsg", fromMsg);
        params.add("msgurl", msgUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAlbumResult.class);
    }
}
