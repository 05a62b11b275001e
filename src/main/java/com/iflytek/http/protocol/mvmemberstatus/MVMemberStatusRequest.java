/*
 * Request parameters for the "q_vipinfo" call in module "mvtrade", whose reply is parsed as
 * MVMemberStatusResult. fastjson serializes the public identifier fields and skips the three
 * getters marked serialize = false.
 */
package com.iflytek.http.protocol.mvmemberstatus;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 获取 MV 会员状态
 *
 */
public class MVMemberStatusRequest extends AbstractNoneCacheRequestParams
{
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
    
    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType()
    {
        // Ties this call to the result class whose predicates classify the returned member info.
        return MVMemberStatusResult.class;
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
        return "q_vipinfo";
    }
}
