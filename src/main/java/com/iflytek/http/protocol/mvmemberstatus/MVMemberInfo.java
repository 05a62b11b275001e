/*
 * Member state decoded from JSON (phone, vipstate, contractstate, ftip, rday), with predicates
 * that combine those codes. vipstate uses 1 for member, 0 for non-member and 2 for unknown.
 * contractstate uses 1 for contracted and 0 for not. ftip 0, 1 and 2 are the named fee tips.
 * contractState, feeTip and remainingDays start at -1, so a field missing from the JSON matches no
 * code. memberStatus defaults to 0, which reads as non-member.
 */
package com.iflytek.http.protocol.mvmemberstatus;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 会员信息
 * 
 */
public class MVMemberInfo implements Serializable
{
    /** serial id */
    private static final long serialVersionUID = -7942747266899535969L;

    /** 扣费提示：在酷音取消签约 */
    public static final int FTIP_CANCEL_CONTRACT_IN_KY = 0;

    /** 扣费提示：在微信取消签约 */
    public static final int FTIP_CANCEL_CONTRACT_IN_WX = 1;

    /** 扣费提示：余额不足 */
    public static final int FTIP_INSUFFICINENT_BALANCE = 2;

    /** 手机号 */
    @JSONField(name = "phone")
    public String phoneNumber;

    /** 会员状态 */
    @JSONField(name = "vipstate")
    public int memberStatus;

    /** 直签状态 */
    @JSONField(name = "contractstate")
    public int contractState = -1;

    /** 提示信息 */
    @JSONField(name = "ftip")
    public int feeTip = -1;

    /** 剩余天数 */
    @JSONField(name = "rday")
    public int remainingDays = -1;

    /**
     * 判断是否和酷音直签约
     * 
     * @return
     */
    public boolean hasContractWithKuYin()
    {
        return 1 == contractState;
    }

    /**
     * 判断用户是否是 MV 会员
     * 
     * @return
     */
    public boolean isMVMember()
    {
        // Requires stateValid, so vipstate 1 with a missing contractstate (-1) is not treated as a
        // member.
        return stateValid() && 1 == memberStatus;
    }

    /**
     * 未知状态，不能判断
     * 
     * @return
     */
    public boolean unKnowVipState()
    {
        return 2 == memberStatus;
    }

    /**
     * 判断是否余额不足
     * 
     * @return
     */
    public boolean notEnoughMoney()
    {
        return FTIP_INSUFFICINENT_BALANCE == feeTip;
    }

    /**
     * 判断是否是在微信取消了签约
     * 
     * @return
     */
    public boolean cancelContractInWX()
    {
        return FTIP_CANCEL_CONTRACT_IN_WX == feeTip;
    }

    /**
     * 判断是否是其他扣费错误
     * 
     * @return
     */
    public boolean chargeFailed()
    {
        // True for any ftip other than 0, 1 or 2, including the default -1.
        return FTIP_INSUFFICINENT_BALANCE != feeTip
                && FTIP_CANCEL_CONTRACT_IN_WX != feeTip
                && FTIP_CANCEL_CONTRACT_IN_KY != feeTip;
    }

    /**
     * 是否需要进入注册页面 进入注册页面则需要检查state和fee_tip字段
     * 
     * @return
     */
    public boolean needRegisterMember()
    {
        // 目前不是会员 或者 未和酷音直签
        // 或者扣费提示不为 0 且剩余天数不超过 1 天
        return 1 != memberStatus
                || 1 != contractState
                || (0 != feeTip && remainingDays <= 1);
    }

    /**
     * 续费注册
     * 
     * @return
     */
    public boolean isContinueRegister()
    {
        // True for a valid member who is either not contracted (contractstate 0) or has a non-zero
        // fee tip with at most one day left. For example, vipstate 1, contractstate 1, ftip 2,
        // rday 1 gives true, while rday 5 gives false.
        return isMVMember() && needRegisterMember();
    }

    /**
     * 会员查询时提示msg
     * 
     * @return
     */
    public boolean needRequestEnterMVCenter()
    {
        // Needs a non-member or unknown state, a contract, and fee tip 0; the default ftip of -1
        // never passes.
        return (0 == memberStatus || unKnowVipState())
                && hasContractWithKuYin() && feeTip == 0;
    }

    /**
     * 判断当前 memberStatus 和 contractState 是否是有效的
     * 
     * @return
     */
    public boolean stateValid()
    {
        return (1 == memberStatus
                || 0 == memberStatus || 2 == memberStatus)
                && (0 == contractState || 1 == contractState);
    }
}
