/*
 * Parameters for the m_setshow request of the callshow module, built like d_buyrecord with one
 * extra userid field. fastjson serializes the public fields, and the serialize = false getters
 * only name the module and the request and make the reply parse as BaseSmartCallResult.
 */
package com.iflytek.smartcall.detail.presenter;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 把一个来电秀设为自己的去电秀（m_setshow）：id、来源（ressrc）和要设给的用户（userid，铃声MV时是作者）。
 */
public class m_setshow extends AbstractNoneCacheRequestParams {
    public String v;
    public String cn;
    public String pi;
    public String di;
    public String usid;
    public String a;
    public String an;
    public String id;
    public String ressrc;
    public String userid;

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
        return "m_setshow";
    }
}
