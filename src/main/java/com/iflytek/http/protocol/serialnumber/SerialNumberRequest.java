/*
 * Request parameters for "o_vip" in the "mvtrade" module, whose reply is parsed as
 * SerialNumberResult. The public fields are filled by the caller, while the three routing getters
 * are excluded from fastjson serialization so only the user and device fields are written.
 */
package com.iflytek.http.protocol.serialnumber;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

public class SerialNumberRequest extends AbstractNoneCacheRequestParams {

    public String usid; // 手机用户标识

    public String usnm; // 用户昵称

    public String phone;// 手机号码

    public String an;  // 软件包名

    public String v;// 应用端版本号

    public String di; // 手机标识串

    public String pi;// 终端分配的PushId 号码

    public String ip;// 终端ip 地址

    public String cn;// 渠道号

    @JSONField(serialize = false)
    @Override
    public Class<? extends HttpResponse> getResultType() {
        return SerialNumberResult.class;
    }

    @JSONField(serialize = false)
    @Override
    public String getModule() {
        return "mvtrade";
    }

    @JSONField(serialize = false)
    @Override
    public String getRequestName() {
        return "o_vip";
    }

}
