/*
 * Fields are filled from the server reply. requestSuccess and noMore compare retcode with the two
 * constants, and a null retcode matches neither.
 */
package com.iflytek.lib.http.result;

import java.io.Serializable;

/**
 * kuyin 接口的返回：返回码 "0000" 为成功，"0001" 为没有更多数据
 */
public class BaseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String RETCODE_SUCCESS = "0000";
    public static final String RETCODE_NO_MORE = "0001";

    public String retcode;
    public String retdesc;
    /** 服务器时间 */
    public String tc;

    public boolean requestSuccess() {
        return RETCODE_SUCCESS.equals(retcode);
    }

    public boolean noMore() {
        return RETCODE_NO_MORE.equals(retcode);
    }

    /** 给用户看的失败说明 */
    public String getRequestFailedMsg() {
        // Falls back to a fixed message when retdesc is null or empty.
        return retdesc != null && retdesc.length() > 0 ? retdesc : "请求失败，请稍后再试";
    }
}
