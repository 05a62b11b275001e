/*
 * Request parameters for cancelling a third-level monthly package. The public fields identify the
 * device, phone, user and app. The three getters, which fastjson leaves out of the serialized
 * output, supply the result type, the module "mvtrade" and the request name "d_vip".
 */
package com.iflytek.http.protocol.mvmemberunregister;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 取消三级包月 参数构造
 */
public class D_vipRequest extends AbstractNoneCacheRequestParams
{
    public String di;// 设备ID
    public String phone;// 手机号码
    public String usid;// 用户ID(登录状态下必填)
    public String v;// 版本号
    public String an;// 应用名称
    public String cn;// 渠道号
    public String pi;// 包名
    
    
   
    /**
     * The declared result type is the shared BaseSmartCallResult itself, so the response has no
     * request-specific fields.
     */
    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType()
    {
        return BaseSmartCallResult.class;
    }
    
    @Override
    @JSONField(serialize = false)
    public String getModule()
    {
        return "mvtrade";
    }
    
    @Override
    @JSONField(serialize = false)
    public String getRequestName()
    {
        return "d_vip";
    }

}
