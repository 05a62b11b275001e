/*
 * Builds the "q_check" request of the "upgrade" module on BaseRequest2 and parses its reply as
 * CheckVersionResult through ProtocolResultParser. The constructor fills the product id, version
 * name and request time from AppConfig and the clock, and stores the channel it is given.
 * buildParams then writes those values together with phone and ct, which stay null unless the
 * caller assigns them before the request is sent.
 */
package com.iflytek.http.protocol.updateclient;

import com.iflytek.config.AppConfig;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.http.protocol.BaseRequest2;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolResultParser;
import com.iflytek.http.protocol.update.CheckVersionResult;

/**
 * 客户端更新检查参数
 */
public class UpdateClientRequest extends BaseRequest2 {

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
     * tt is captured here as decimal epoch milliseconds, so it records construction time rather
     * than send time.
     */
    public UpdateClientRequest(String channel) {
        super("q_check", 164);
        cn = channel;
        p = AppConfig.getAppId();
        v = AppConfig.getInstance().getVersionName();
        tt = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void buildParams(Params params) {
        // Adds the six fields in a fixed order under their short keys, reading current field
        // values so assignments made after construction are included.
        params.add("p", p).add("v", v).add("phone", phone).add("cn", cn).add("ct", ct).add("tt", tt);
    }

    @Override
    public BaseResultParser getParser() {
        return new ProtocolResultParser(CheckVersionResult.class);
    }

    public Class<? extends HttpResponse> getResultType() {
        return CheckVersionResult.class;
    }

    public String getModule() {
        return "upgrade";
    }

    @Override
    public String getRequestName() {
        return "q_check";
    }

}
