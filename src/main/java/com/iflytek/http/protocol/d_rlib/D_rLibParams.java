/*
 * Device registration request parameters: the public string fields carry phone, device, user,
 * version, channel, product and virtual-carrier number values. The three overridden getters name
 * the result type BaseSmartCallResult, the module "core" and the request "d_rlib". They are marked
 * serialize = false, so fastjson leaves them out of the serialized JSON.
 */
package com.iflytek.http.protocol.d_rlib;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 设备注册请求参数
 *
 */
public class D_rLibParams extends AbstractNoneCacheRequestParams
{
    /** Serial ID */
    private static final long serialVersionUID = -5019130877238393325L;
    
    /** 手机号 */
    public String phone;
    
    /** 客户端生成的设备唯一标识 */
    public String di;
    
    /** 设备初始化标识 */
    public String pi;
    
    /** 用户唯一标识 */
    public String usid;
    
    /** 客户端版本号 */
    public String v;
    
    /** 渠道号 */
    public String cn;
    
    /** 产品标识 */
    public String an;
    
    /** 虚拟运营商号码 */
    public String crno;
    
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
        return "core";
    }
    
    @Override
    @JSONField(serialize = false)
    public String getRequestName()
    {
        return "d_rlib";
    }
}
