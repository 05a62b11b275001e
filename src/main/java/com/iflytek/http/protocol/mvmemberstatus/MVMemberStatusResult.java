/*
 * Reply to the member status query: the "vip" object becomes memberInfo, and the predicates sort
 * the outcome into success, failure, insufficient balance, charge failure or no result.
 * openFailed, openSuccess, notEnoughMoney and chargeFailed return false when memberInfo is null,
 * while notGetResult returns true. All predicates are excluded from serialization.
 */
package com.iflytek.http.protocol.mvmemberstatus;

import com.alibaba.fastjson.annotation.JSONField;
import com.iflytek.phoneshow.model.BaseSmartCallResult;

/**
 * 包月状态返回结果
 *
 */

public class MVMemberStatusResult extends BaseSmartCallResult
{
    
    /** 会员信息 */
    @JSONField(name = "vip")
    public MVMemberInfo memberInfo;
    
    /**
     * 开通是否失败
     * 
     * @return
     */
    @JSONField(serialize = false)
    public boolean openFailed()
    {
        // Fails when vipstate and contractstate are both 0, or when vipstate is 2 with
        // contractstate 0 and ftip 1 or 0. For example, vipstate 2, contractstate 0, ftip 2 is not
        // a failure.
        return null != memberInfo
                && ((0 == memberInfo.memberStatus && 0 == memberInfo.contractState) || (memberInfo
                        .unKnowVipState() && (0 == memberInfo.contractState) && (memberInfo
                        .cancelContractInWX() || 0 == memberInfo.feeTip)));
    }

    /**
     * 是否已经成功
     * 
     * @return
     */
    @JSONField(serialize = false)
    public boolean openSuccess()
    {
        return null != memberInfo && memberInfo.isMVMember();
    }

    /**
     * 请求结果异常的情况，状态为未知：
     *      1.没有会员信息。
     *      2.当前非会员，但已直签，且扣费提示为 0。
     *      3.会员未知状态，已直签，且扣费提示为 0。
     *      4.未知异常。
     * 
     * @return
     */
    @JSONField(serialize = false)
    public boolean notGetResult()
    {
        // The null test comes first so the later reads of memberInfo cannot fail, and a retcode of
        // "9999" alone also counts as no result.
        return null == memberInfo
                || (0 == memberInfo.memberStatus
                        && memberInfo.hasContractWithKuYin() && 0 == memberInfo.feeTip)
                || (memberInfo.unKnowVipState() && memberInfo.hasContractWithKuYin() && 0 == memberInfo.feeTip)
                || unknowException();
    }

    /**
     * 非会员，和酷音有直签约关系 但是余额不足
     * 
     * @return
     */
    @JSONField(serialize = false)
    public boolean notEnoughMoney()
    {
        // Uses the same non-member and contracted gate as chargeFailed, but requires ftip 2 here,
        // while chargeFailed needs an unnamed tip.
        return null != memberInfo
                && 0 == memberInfo.memberStatus
                && memberInfo.hasContractWithKuYin()
                && memberInfo.notEnoughMoney();
    }
    
    /**
     * 支付失败
     * 
     * @return
     */
    @JSONField(serialize = false)
    public boolean chargeFailed()
    {
        return null != memberInfo
                && 0 == memberInfo.memberStatus
                && memberInfo.hasContractWithKuYin()
                && memberInfo.chargeFailed();
    }
    
    /** 未知异常 */
    @JSONField(serialize = false)
    public boolean unknowException()
    {
        return "9999".equals(retcode);
    }
}
