/*
 * Request parameters for the batch "q_batch_netcard" call in the "callshow" module, telling the
 * request layer to decode the reply as QBatchNetcardResult. The public fields form the serialized
 * request body; the getters carry @JSONField(serialize = false) so fastjson keeps them out of it.
 */
package com.iflytek.smartcall.model.display;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.framework.http.HttpResponse;
import com.iflytek.phoneshow.model.AbstractNoneCacheRequestParams;

import java.util.List;

/**
 * 按手机号批量查好友的来电秀（q_batch_netcard），结果为 QBatchNetcardResult。
 */
public class q_batch_netcard extends AbstractNoneCacheRequestParams {
    public String v;
    public String cn;
    public String pi;
    public String di;
    public String usid;
    public String a;
    public String an;
    /** 要查的手机号 */
    public List<String> phones;

    @Override
    @JSONField(serialize = false)
    public Class<? extends HttpResponse> getResultType() {
        return QBatchNetcardResult.class;
    }

    @Override
    @JSONField(serialize = false)
    public String getModule() {
        return "callshow";
    }

    @Override
    @JSONField(serialize = false)
    public String getRequestName() {
        return "q_batch_netcard";
    }
}
