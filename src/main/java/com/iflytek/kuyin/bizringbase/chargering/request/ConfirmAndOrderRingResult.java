/*
 * Holds the confirm-and-order reply: the inherited retcode plus order id, ring id, fee and
 * creation time. It adds predicates that each compare retcode with one or two fixed codes. Every
 * predicate is marked not to be serialized by fastjson, so none appears as a property when the
 * object is written to JSON. ConfirmOrderRingHelper reads needRetry to decide whether to repeat
 * the request.
 */
package com.iflytek.kuyin.bizringbase.chargering.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;

/**
 * com.iflytek.kuyin.service.api.ring.pay.api.ConfirmAndOrderRingApiService
 */
public class ConfirmAndOrderRingResult extends BaseResult {
    private static final long serialVersionUID = -2237689300238413308L;
    // 订单id
    public String oid;
    // 彩铃id
    public String rid;
    // 彩铃费用
    public String fee;
    // 创建时间
    public long ctime;

    @JSONField(serialize = false)
    public boolean isAleadyCharged(){
        return StringUtil.isSameText(retcode,"4401");
    }

    @JSONField(serialize = false)
    public boolean ringInExistOrCanotCharge(){
        return StringUtil.isSameText(retcode,"4402") || StringUtil.isSameText(retcode,"4403") ;
    }

    @JSONField(serialize = false)
    public boolean isFreeRing(){
        return StringUtil.isSameText(retcode,"4404");
    }

    @JSONField(serialize = false)
    public boolean priceChanged(){
        return StringUtil.isSameText(retcode,"4405");
    }

    /**
     * 订单失效
     */
    @JSONField(serialize = false)
    public boolean invalidOrder() {
        return StringUtil.isSameText(retcode, "4407");
    }

    /**
     * 计费失败
     */
    @JSONField(serialize = false)
    public boolean isChargedFailed() {
        return StringUtil.isSameText(retcode, "4409");
    }

    /**
     * 需要重试
     */
    @JSONField(serialize = false)
    public boolean needRetry(){
        // Either of two codes counts, and ConfirmOrderRingHelper keeps resending the request while
        // this returns true.
        return StringUtil.isSameText(retcode,"4412") || StringUtil.isSameText(retcode,"4414");
    }

    @JSONField(serialize = false)
    public boolean needRefund(){
        // Its two codes do not overlap with those of needRetry, so one reply cannot report both a
        // retry and a refund.
        return StringUtil.isSameText(retcode,"4415") || StringUtil.isSameText(retcode,"4413");
    }
}
