/*
 * Parameters for the "o_biz" request in the "core" module, whose response type is OrderBizResult.
 * fastjson writes out the public fields but skips the three getters marked serialize = false.
 */
package com.iflytek.http.protocol.orderbiz;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

public class OrderBziParams extends AbstractNoneCacheRequestParams
{
    public String a;//用户的id
    public String phone;//号码
    public String v;//版本号
    public String cn;//渠道号
    /**
     * These preset values are public fields, so they go out in every request unless a caller
     * overwrites them.
     */
    public String oring = "1";//无需填写
    public String odiy = "0";//无需填写
    
    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType()
    {
        return OrderBizResult.class;
    }
    
    @Override
    @JSONField(serialize = false)
    public String getModule()
    {
        return "core";
    }
    
    @Override
    @JSONField(serialize = false)
    public String getRequestName()
    {
        return "o_biz";
    }
    
   
}
