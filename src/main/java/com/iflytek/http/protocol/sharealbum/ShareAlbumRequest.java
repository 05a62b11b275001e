/*
 * Builds the sharealbum call. Its single parameter, albumno, is the album number given to the
 * constructor, passed to Params unchanged. ProtocolResultParser turns the reply into a
 * ShareAlbumResult.
 */
package com.iflytek.http.protocol.sharealbum;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 sharealbum 的请求，结果为 ShareAlbumResult。
 */
public class ShareAlbumRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String albumNo;

    public ShareAlbumRequest(String albumNo) {
        super("sharealbum", 210);
        this.albumNo = albumNo;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("albumno", albumNo);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(ShareAlbumResult.class);
    }
}
