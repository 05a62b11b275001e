/*
 * Discount activity reply whose "acts" JSON array maps to actList. getDiscountAct returns only the
 * first act, or null when CollectionUtils reports the list empty.
 */
package com.iflytek.http.protocol.discountact;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.common.util.CollectionUtils;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

import java.util.List;

/**
 * 优惠活动获取结果
 */
public class DiscountActResult extends BaseSmartCallResult{
    public
    @JSONField(name="acts")
    List<DiscountAct> actList;

    /**
     * 获取优惠信息
     * @return
     */
    public DiscountAct getDiscountAct(){
        DiscountAct ret = null;
        if (!CollectionUtils.isEmpty(this.actList)){
            ret = this.actList.get(0);
        }
        return ret;
    }

}
