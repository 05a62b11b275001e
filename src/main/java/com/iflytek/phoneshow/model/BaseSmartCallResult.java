/*
 * Response body for non-paged calls. Success is read from the string return code.
 */
package com.iflytek.phoneshow.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;

import java.io.Serializable;

public class BaseSmartCallResult extends HttpResponse implements Serializable {

    /**
     * 返回码
     */
    public String retcode;
    /**
     * 返回码描述
     */
    public String retdesc;

    @JSONField(serialize = false)
    @Override
    public boolean requestSuc() {
        // "0000".equals is used so that a null retcode counts as failure and does not throw.
        return "0000".equals(retcode);
    }

    @Override
    public String toString() {
        return "BaseSmartCallResult{" +
                "retcode='" + retcode + '\'' +
                ", retdesc='" + retdesc + '\'' +
                '}';
    }
}
