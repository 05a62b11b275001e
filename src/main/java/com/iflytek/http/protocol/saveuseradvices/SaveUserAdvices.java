/*
 * Narrows AddUserAdviceRequest to content, type and contact, passing null for searchKey and
 * searchType, so those two keys carry null.
 */
package com.iflytek.http.protocol.saveuseradvices;

/**
 * 提交意见反馈（接口 saveuseradvices，同 AddUserAdviceRequest），带联系方式。
 */
public class SaveUserAdvices extends AddUserAdviceRequest {

    private static final long serialVersionUID = 1L;

    public SaveUserAdvices(String content, String type, String contact) {
        super(content, type, contact, null, null);
    }
}
