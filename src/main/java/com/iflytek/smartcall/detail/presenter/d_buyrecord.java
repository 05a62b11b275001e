/*
 * Parameters for the d_buyrecord request of the callshow module. fastjson turns the public fields
 * into the request. The three overridden getters are kept out of it by serialize = false; they
 * name the module and the request, and make the reply parse as BaseSmartCallResult.
 */
package com.iflytek.smartcall.detail.presenter;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 从设置历史里删掉一个来电秀（d_buyrecord）：id 和资源类型（ressrc：0 来电秀卡片，1 铃声MV）。
 */
public class d_buyrecord extends AbstractNoneCacheRequestParams {
    public String v;
    public String cn;
    public String pi;
    public String di;
    public String usid;
    public String a;
    public String an;
    public String id;
    public String ressrc;

    /**
     * serialize = false keeps this getter's value out of the fastjson request body; the request
     * layer reads it directly.
     */
    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType() {
        return BaseSmartCallResult.class;
    }

    @Override
    @JSONField(serialize = false)
    public String getModule() {
        return "callshow";
    }

    @Override
    @JSONField(serialize = false)
    public String getRequestName() {
        return "d_buyrecord";
    }
}
