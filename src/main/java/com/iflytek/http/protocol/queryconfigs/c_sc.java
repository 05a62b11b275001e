/*
 * Plain holder of settings; the two helpers turn the int switches into booleans.
 */
package com.iflytek.http.protocol.queryconfigs;

import java.io.Serializable;

/**
 * 来电秀配置（配置项 c:sc 的值）：分享网址的根、券的有效天数、会员价和开关。
 */
public class c_sc implements Serializable {

    private static final long serialVersionUID = 1L;

    public String shareroot;

    /** 设置券、续费券的有效天数，0 为用默认 */
    public int setcouponday;
    public int nextcouponday;

    /** 会员原价（分） */
    public double oprice;

    /** 为 1 时关闭单个购买、不默认勾选会员条款 */
    public int singlebuyoff;
    public int clauseoff;

    public boolean isSingleBuyOff() {
        // Only exactly 1 means off; 0, 2 or any other value gives false.
        return singlebuyoff == 1;
    }

    public boolean isClauseOff() {
        return clauseoff == 1;
    }
}
