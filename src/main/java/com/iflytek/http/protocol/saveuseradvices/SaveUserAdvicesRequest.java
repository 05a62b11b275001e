/*
 * Sends the same saveuseradvices interface with only content and type, passing 107 where
 * AddUserAdviceRequest passes 241; there is no parser override.
 */
package com.iflytek.http.protocol.saveuseradvices;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 saveuseradvices 的请求，结果只有状态和返回码。
 */
public class SaveUserAdvicesRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String content;
    public String type;

    public SaveUserAdvicesRequest(String content, String type) {
        super("saveuseradvices", 107);
        this.content = content;
        this.type = type;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("content", content);
        params.add("type", type);
    }
}
