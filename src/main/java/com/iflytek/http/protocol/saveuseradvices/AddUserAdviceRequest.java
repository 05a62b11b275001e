/*
 * Builds the saveuseradvices request from content, type, contact and an optional search pair
 * (searchKey, searchType). SaveUserAdvices extends it and passes null for that pair, and all five
 * keys are added on every build.
 */
package com.iflytek.http.protocol.saveuseradvices;

import com.iflytek.http.protocol.BaseRequest2;

/**
 * 接口 saveuseradvices 的请求，结果只有状态和返回码。
 */
public class AddUserAdviceRequest extends BaseRequest2 {

    private static final long serialVersionUID = 1L;

    public String content;
    public String type;
    public String contact;
    public String searchKey;
    public String searchType;

    /**
     * Five String arguments in a fixed order; swapping any two still compiles and sends them under
     * the wrong keys.
     */
    public AddUserAdviceRequest(String content, String type, String contact, String searchKey, String searchType) {
        super("saveuseradvices", 241);
        this.content = content;
        this.type = type;
        this.contact = contact;
        this.searchKey = searchKey;
        this.searchType = searchType;
    }

    @Override
    protected void buildParams(Params params) {
        params.add("content", content);
        params.add("type", type);
        params.add("contact", contact);
        params.add("searchkey", searchKey);
        params.add("searchtype", searchType);
    }
}
