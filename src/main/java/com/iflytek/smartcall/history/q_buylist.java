/*
 * Paged parameters for q_buylist in the callshow module. fastjson sends the public fields; the
 * serialize = false getters only name the request and the SettedHistoryResult reply type.
 */
package com.iflytek.smartcall.history;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.BasePageRequestParams;

/**
 * 用户设置过（买过）的来电秀，分页（q_buylist）；结果为 SettedHistoryResult。
 */
public class q_buylist extends BasePageRequestParams {
    public String v;
    public String cn;
    public String pi;
    public String di;
    public String usid;
    public String a;
    public String an;

    public q_buylist() {
        // ps starts at 20. BuyListLoader sets px back to 0 before each first-page load.
        ps = 20;
        px = 0;
    }

    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType() {
        return SettedHistoryResult.class;
    }

    @Override
    @JSONField(serialize = false)
    public String getModule() {
        return "callshow";
    }

    @Override
    @JSONField(serialize = false)
    public String getRequestName() {
        return "q_buylist";
    }
}
