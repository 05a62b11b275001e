/*
 * Builds the m_ringshow_cmt request: the constructor fixes the ring show id and the comment text,
 * while rootId and commentId are public fields that stay null unless the caller assigns them
 * before sending. All four keys are added on every build, and the reply goes to
 * M_Ringshow_Cmt_Result.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.ringshow.response.M_Ringshow_Cmt_Result;

/**
 * 接口 m_ringshow_cmt 的请求，结果为 M_Ringshow_Cmt_Result。
 */
public class AddCommentRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String ringShowId;
    public String content;
    public String rootId;
    public String commentId;

    public AddCommentRequest(String ringShowId, String content) {
        super("m_ringshow_cmt", 278);
        this.ringShowId = ringShowId;
        this.content = content;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("ringshowid", ringShowId);
        params.add("content", content);
        params.add("rootid", rootId);
        params.add("commentid", commentId);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(M_Ringshow_Cmt_Result.class);
    }
}
