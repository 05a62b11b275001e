/*
 * Request for interface addcommentv5, type id 185, with the same name, id and result class as
 * AddCommentV5Request but a larger field set: eleven plain fields and eleven m-prefixed ones.
 * buildParams sends both groups every time and getParser reads the reply as AddCommentv5Result.
 */
package com.iflytek.http.protocol.addcommentv5;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;

/**
 * 接口 addcommentv5 的请求，结果为 AddCommentv5Result。
 */
public class AddCommentv5Request extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String ringId;
    public String commentId;
    public String reCommentId;
    public String text;
    public String attachmentId;
    public String pictureId;
    public String pictureUrl;
    public String ringUrl;
    public String ringPath;
    public String extraInfo;
    public String mUserId;
    public String mResId;
    public String mCommentId;
    public String mReplyId;
    public String mContent;
    public String mPicUrl;
    public String mPicWidth;
    public String mPicHeight;
    public String mRingType;
    public String mRingId;
    public String mRingName;

    public AddCommentv5Request() {
        super("addcommentv5", 185);
    }

    @Override
    protected void buildParams(Params params) {
        // The plain group is added first and the m-prefixed group after it; no field is skipped
        // when unset.
        params.add("userid", userId);
        params.add("ringid", ringId);
        params.add("commentid", commentId);
        params.add("recommentid", reCommentId);
        params.add("text", text);
        params.add("attachmentid", attachmentId);
        params.add("pictureid", pictureId);
        params.add("pictureurl", pictureUrl);
        params.add("ringurl", ringUrl);
        params.add("ringpath", ringPath);
        params.add("extrainfo", extraInfo);
        // userid, commentid and ringid are added a second time here with the m-prefixed values;
        // which value the server sees depends on how Params handles a repeated key.
        params.add("userid", mUserId);
        params.add("resid", mResId);
        params.add("commentid", mCommentId);
        params.add("replyid", mReplyId);
        params.add("content", mContent);
        params.add("picurl", mPicUrl);
        params.add("picwidth", mPicWidth);
        params.add("picheight", mPicHeight);
        params.add("ringtype", mRingType);
        params.add("ringid", mRingId);
        params.add("ringname", mRingName);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(AddCommentv5Result.class);
    }
}
