/*
 * Request parameters for "set_cr" in the "core" module, with replies parsed as Set_crResult.
 * Callers fill the public fields directly. Each routing getter is marked serialize = false, so
 * fastjson writes only the field values and not the module, request name or result type.
 */
package com.iflytek.http.protocol.set_cr;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

public class Set_crParams extends AbstractNoneCacheRequestParams {

    /**
     * Fixed so that serialized instances stay readable after fields are added or removed.
     */
    private static final long serialVersionUID = 3704934727490856250L;

    public String usid;

    public String wnm;

    public String phone;// 手机号码

    public String province;// 手机省份

    public String an;  // 软件包名

    public String v;// 应用端版本号

    public String di; // 手机标识串

    public String pi;// 终端分配的PushId 号码

    public String un;

    public String crno;//资源号码

    public String cn;// 渠道号

    public String ct;

    @JSONField(serialize = false)
    @Override
    public Class<? extends HttpResponse> getResultType() {
        return Set_crResult.class;
    }

    @JSONField(serialize = false)
    @Override
    public String getModule() {
        return "core";
    }

    @JSONField(serialize = false)
    @Override
    public String getRequestName() {
        return "set_cr";
    }

}
