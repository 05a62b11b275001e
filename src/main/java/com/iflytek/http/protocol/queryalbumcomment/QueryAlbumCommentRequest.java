/*
 * Sends queryalbumcomment with one albumid parameter from the constructor and parses the reply
 * into QueryAlbumCommentResult, using a parser created on each call.
 */
package com.iflytek.http.protocol.queryalbumcomment;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 queryalbumcomment 的请求，结果为 QueryAlbumCommentResult。
 */
public class QueryAlbumCommentRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String albumId;

    public QueryAlbumCommentRequest(String albumId) {
        super("queryalbumcomment", 180);
        this.albumId = albumId;
    }

    @Override
    protected void buildParams(Params params) {
        // The public albumId field is read at build time, so reassigning it changes what is sent.
        params.add("albumid", albumId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(QueryAlbumCommentResult.class);
    }
}
