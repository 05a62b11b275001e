/*
 * Parameters for "q_forcetip" in the "upgrade" module, with the reply parsed as
 * CheckVersionResult. Nothing here assigns a field, so the caller sets all six values, including
 * tt, before sending.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

/**
 * 更新检查参数
 */
public class CheckVersionRequest extends AbstractNoneCacheRequestParams {


    public String p; //"p" (platform):产品标识

    public String v; //"v" (version):客户端版本

    public String phone; //"phone":手机号码

    public String cn; //"cn" (channel):渠道号

    public String ct; //"ct" (compiletime):编译时间

    public String tt; //"tt"(timestamp):请求时间

    /**
     * Ties this request to CheckVersionResult, the same result type UpdateClientRequest uses for
     * "q_check".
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
        return "q_forcetip";
    }

}
