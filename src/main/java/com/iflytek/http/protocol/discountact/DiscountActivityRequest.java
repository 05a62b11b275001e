/*
 * Request parameters for the "q_act" call in module "mvtrade", whose reply is parsed as
 * DiscountActResult. fastjson serializes the identifier fields, and the three getters are excluded
 * with serialize = false. The field set matches MVMemberStatusRequest; only the request name and
 * result class differ.
 */
package com.iflytek.http.protocol.discountact;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 优惠活动请求
 *
 */
public class DiscountActivityRequest extends AbstractNoneCacheRequestParams{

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
    public Class<? extends HttpResponse> getResultType() {
        return DiscountActResult.class;
    }

    @Override
    @JSONField(serialize = false)
    public String getModule() {
        return "mvtrade";
    }

    @Override
    @JSONField(serialize = false)
    public String getRequestName() {
        return "q_act";
    }
}
