/*
 * Request for interface addcomment, type id 134, whose five fields are set through the constructor
 * and added to Params in constructor order. It does not override getParser, so the reply is parsed
 * by whatever BaseRequest2 provides.
 */
package com.iflytek.http.protocol.addcomment;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 addcomment 的请求，结果只有状态和返回码。
 */
public class AddCommentRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String userId;
    public String dymId;
    public String workId;
    public String type;
    public String content;

    public AddCommentRequest(String userId, String dymId, String workId, String type, String content) {
        super("addcomment", 134);
        this.userId = userId;
        this.dymId = dymId;
        this.workId = workId;
        this.type = type;
        this.content = content;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("userid", userId);
        params.add("dymid", dymId);
        params.add("workid", workId);
        params.add("type", type);
        params.add("content", content);
    }
}
