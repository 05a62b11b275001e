/*
 * Result of the open request. It adds the contract URL and classifies the inherited retcode
 * against three fixed codes.
 */
package com.iflytek.kuyin.bizuser.vip.mvvip.request;

import com.iflytek.lib.http.result.BaseResult;

/**
 * 开通视频铃声会员结果
 */

public class OpenMVVipResult extends BaseResult {
    /**
     * 返回码：签约中
     */
    private static final String RETCODE_CONTRACTING = "3001";
    /**
     * 返回码：已开通MV会员
     */
    private static final String RETCODE_ALREADY_MVVIP = "3002";
    /**
     * 返回码：已发起计费
     */
    private static final String RETCODE_CHARGEDING = "3003";

    private static final long serialVersionUID = 7177592224314376393L;

    public String contractUrl;

    /**
     * The constant is compared with equals, so a null retcode gives false for every check, and
     * only an exact string match counts.
     */
    public boolean isSignContracting() {
        return RETCODE_CONTRACTING.equals(retcode);
    }

    public boolean isAlreadyMVVip() {
        return RETCODE_ALREADY_MVVIP.equals(retcode);
    }

    public boolean isChargeding() {
        return RETCODE_CHARGEDING.equals(retcode);
    }
}
