/*
 * Builds the d_ringshow_cmt request from four String arguments; because they all share one type,
 * the positional order ringShowId, commentId, rootId, type must be kept, or values go out under
 * the wrong keys without any compile error.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 d_ringshow_cmt 的请求，结果只有状态和返回码。
 */
public class DeleteCommentRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    public String commentId;
    public String rootId;
    public String type;

    public DeleteCommentRequest(String ringShowId, String commentId, String rootId, String type) {
        super("d_ringshow_cmt", 301);
        this.ringShowId = ringShowId;
        this.commentId = commentId;
        this.rootId = rootId;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
        params.add("commentid", commentId);
        params.add("rootid", rootId);
        params.add("type", type);
    }
}
