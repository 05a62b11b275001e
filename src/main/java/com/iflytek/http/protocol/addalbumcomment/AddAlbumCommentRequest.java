/*
 * Request for interface addalbumcomment, type id 183: buildParams adds its eleven public fields
 * under lower-case keys and getParser parses the reply as AddCommentv5Result, the same result
 * class addcommentv5 uses.
 */
package com.iflytek.http.protocol.addalbumcomment;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.addcommentv5.AddCommentv5Result;

/**
 * 接口 addalbumcomment 的请求，结果为 AddCommentv5Result。
 */
public class AddAlbumCommentRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String albumNo;
    public String commentId;
    public String reCommentId;
    public String audioUrl;
    public String audioDuration;
    public String audioSize;
    public String resType;
    public String resId;
    public String audioFormat;
    public String content;

    public AddAlbumCommentRequest() {
        super("addalbumcomment", 183);
    }

    @Override
    protected void buildParams(Params params) {
        // Every field is added, in this order, whether or not it was set; an unset field is passed
        // to Params as null.
        params.add("userid", userId);
        params.add("albumno", albumNo);
        params.add("commentid", commentId);
        params.add("recommentid", reCommentId);
        params.add("audiourl", audioUrl);
        params.add("audioduration", audioDuration);
        params.add("audiosize", audioSize);
        params.add("restype", resType);
        params.add("resid", resId);
        params.add("audioformat", audioFormat);
        params.add("content", content);
    }

    @Override
    public BaseResultParser getParser() {
        // Builds a fresh parser on every call rather than sharing one.
        return new ProtocolResultParser(AddCommentv5Result.class);
    }
}
