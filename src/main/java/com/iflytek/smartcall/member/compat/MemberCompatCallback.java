/*
 * Holds the purchase-result callback; the private constructor keeps the class from being created.
 */
package com.iflytek.smartcall.member.compat;

/**
 * 购买对话框的结果。
 */
public final class MemberCompatCallback {

    private MemberCompatCallback() {
    }

    /**
     * 购买完成（success 为 false 表示没有支付）。
     */
    public interface CompatResultListener {
        /**
         * The default is empty. MemberPurchaseHelper, the only caller here, passes false.
         */
        default void onPurchaseResult(boolean success) {
        }
    }
}
