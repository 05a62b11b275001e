/*
 * Sends queryalbumres with one albumid parameter from the constructor and parses the reply into
 * QueryAlbumResResult, using a parser created on each call.
 */
package com.iflytek.http.protocol.queryalbumres;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryalbumres 的请求，结果为 QueryAlbumResResult。
 */
public class QueryAlbumResRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String albumId;

    public QueryAlbumResRequest(String albumId) {
        super("queryalbumres", 176);
        this.albumId = albumId;
    }

    @Override
    protected void buildParams(Params params) {
        // The public albumId field is read at build time, so reassigning it changes what is sent.
        params.add("albumid", albumId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAlbumResResult.class);
    }
}
