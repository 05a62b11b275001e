package com.iflytek.http.protocol.updateclient;

import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 客户端更新检查参数
 */
public class UpdateClientRequest extends AbstractNoneCacheRequestParams {

    /**
     * p: 产品标识
     */
    public String p;

    /**
     * v: 客户端版本
     */
    public String v;

    /**
     * phone: 手机号码
     */
    public String phone;

    /**
     * cn: 渠道号
     */
    public String cn;

    /**
     * ct: 编译时间
     */
    public String ct;

    /**
     * tt: 请求时间
     */
    public String tt;

    /**
     * Shares its result type with CheckVersionRequest.
     */
    @Override
    public Class<? extends HttpResponse> getResultType() {
        return CheckVersionResult.class;
    }

    @Override
    public String getModule() {
        return "upgrade";
    }

    @Override
    public String getRequestName() {
        return "q_check";
    }

}
