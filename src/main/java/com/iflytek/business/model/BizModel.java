/*
 * A process-wide singleton holding the signed-in user's business state. VIP status is a string
 * where only "1" counts, continueFlow splits a VIP into monthly or pay-per-use, and membership is
 * read from the last stored MVMemberInfo. Several methods return the same value under different
 * names, and clear resets everything to the signed-out defaults.
 */
package com.iflytek.business.model;

import com.iflytek.business.compat.TokenCache;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.mvmemberstatus.MVMemberInfo;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.ui.AppSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的业务状态：MV 会员、VIP（彩铃业务）开通状态与开通方式、开通业务页的令牌
 */
public final class BizModel {

    private static final BizModel instance = new BizModel();

    /** 最近查到的 MV 会员信息 */
    public MVMemberInfo memberInfo;
    public TokenCache tokenCache;
    /**
     * Any value other than "1", including a null passed to setStatus, means not VIP.
     */
    private String vipStatus = "0";
    /** 最近一次开通是包月（续订）方式 */
    private boolean continueFlow;
    private final Map<String, QueryUserRingStatusResultV5> ringStatus = new HashMap<String, QueryUserRingStatusResultV5>();

    private BizModel() {
    }

    public static BizModel getInstance() {
        return instance;
    }

    public boolean isMember() {
        return memberInfo != null && memberInfo.isMVMember();
    }

    public boolean isMVMember() {
        return isMember();
    }

    /** 与酷音签了包月合约的会员 */
    public boolean isContinueMember() {
        return memberInfo != null && memberInfo.hasContractWithKuYin();
    }

    public boolean isVip() {
        return "1".equals(vipStatus);
    }

    /**
     * Changes only the status; continueFlow keeps its last value. For example, setState("1", true)
     * followed by setStatus("1") still reports monthly.
     */
    public void setStatus(String status) {
        vipStatus = status;
    }

    /** 开通结果：状态与是否包月方式 */
    public void setState(String status, boolean continueFlow) {
        this.vipStatus = status;
        this.continueFlow = continueFlow;
    }

    public void updateVipStatus(String status, boolean continueFlow) {
        setState(status, continueFlow);
    }

    public boolean isContinueFlow() {
        return continueFlow;
    }

    public boolean isRenewal() {
        return continueFlow;
    }

    /** 按次开通了业务 */
    public boolean isPayOpened() {
        // With status "1" and continueFlow false this is true and isMonthlyOpened is false; with
        // any other status both are false whatever the flow.
        return isVip() && !continueFlow;
    }

    /** 包月开通了业务 */
    public boolean isMonthlyOpened() {
        return isVip() && continueFlow;
    }

    /** VIP 或 MV 会员不看广告 */
    public boolean isAdFree() {
        // True if either source says so. For example, status "0" with memberInfo reporting MV
        // membership still counts as ad-free.
        return isVip() || isMember();
    }

    public boolean isWorking() {
        return isAdFree();
    }

    /** 当前登录号码的 DIY 彩铃开通状态 */
    public String getDiyStatus() {
        ConfigInfo info = AppSession.getInstance().getConfigInfo();
        // Null when AppSession has no config yet.
        return info == null ? null : info.getDiyRingStatus();
    }

    /** 登录用户的配置，广告按它定向 */
    public Object getUserInfo() {
        return AppSession.getInstance().getConfigInfo();
    }

    /** 号码最近查到的彩铃开通状态，没查过时为 null */
    public QueryUserRingStatusResultV5 getRingStatus(String caller) {
        // A plain HashMap lookup with no locking; clear() empties the map.
        return ringStatus.get(caller);
    }

    /** 退出登录：忘掉所有状态 */
    public void clear() {
        memberInfo = null;
        tokenCache = null;
        vipStatus = "0";
        continueFlow = false;
        ringStatus.clear();
    }
}
