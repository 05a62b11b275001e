/*
 * Request for interface addcommentv5 with type id 185, the same name and id as AddCommentv5Request
 * in this package but with a different field set. Eleven public fields are set after construction
 * and sent by buildParams; the reply is parsed as AddCommentv5Result.
 */
package com.iflytek.http.protocol.addcommentv5;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 addcommentv5 的请求，结果为 AddCommentv5Result。
 */
public class AddCommentV5Request extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String resId;
    public String commentId;
    public String reCommentId;
    public String text;
    public String ringId;
    public String ringTitle;
    public String ringSinger;
    public String imagePath;
    public String imageUrl;
    public String ringAudioUrl;

    public AddCommentV5Request() {
        super("addcommentv5", 185);
    }

    @Override
    protected void buildParams(Params params) {
        // All fields are added in declaration order; nothing here filters unset values, so they
        // reach Params as null.
        params.add("userid", userId);
        params.add("resid", resId);
        params.add("commentid", commentId);
        params.add("recommentid", reCommentId);
        params.add("text", text);
        params.add("ringid", ringId);
        params.add("ringtitle", ringTitle);
        params.add("ringsinger", ringSinger);
        params.add("imagepath", imagePath);
        params.add("imageurl", imageUrl);
        params.add("ringaudiourl", ringAudioUrl);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(AddCommentv5Result.class);
    }
}
