/*
 * Wraps the contract returned for "o_vip" and reads its retcode. The retcode checks compare
 * against constants first, so a null retcode yields false for each of them.
 */
package com.iflytek.http.protocol.serialnumber;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

public class SerialNumberResult extends BaseSmartCallResult {

    @JSONField
    public MVContract contract;      // 定制合同的相关信息

    /**
     * True only with a non-null contract whose nine fields are all non-empty.
     */
    @JSONField(serialize = false)
    public boolean isValid() {
        return contract != null && contract.isValid();
    }

    @JSONField(serialize = false)
    public boolean isSigningContract() {
        return "3001".equals(retcode); // 3001 -- 需签订协议
    }

    @JSONField(serialize = false)
    public boolean isBeingCharged() {
        return "3003".equals(retcode); // 3003 -- 等待扣费
    }

    @JSONField(serialize = false)
    public boolean isAlreadyMember() {
        return "3002".equals(retcode); // 3002 -- 已经是会员
    }

}
