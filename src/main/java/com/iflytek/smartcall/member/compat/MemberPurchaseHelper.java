/*
 * Shows a wait dialog and a purchase confirmation for one call show. start and stop manage a
 * single WaitDialog field; showLoading and hideLoading are aliases for them. handleDiscount does
 * the same as showPurchase. Confirming goes to pay, which shows a toast and reports false to the
 * listener.
 */
package com.iflytek.smartcall.member.compat;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.control.WaitDialog;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.discountact.DiscountAct;
import com.iflytek.phoneshow.module.res.SmartCallInfo;

/**
 * 购买来电秀或开通会员：等待框（start / showLoading，stop / hideLoading）和购买确认框（showPurchase /
 * handleDiscount）。确认后交给支付；支付服务在这里不可用，结果为未支付。
 */
public class MemberPurchaseHelper {

    private final Context context;
    private WaitDialog waitDialog;

    public MemberPurchaseHelper(Context context) {
        this.context = context;
    }

    public void start() {
        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = new WaitDialog(context);
            waitDialog.show();
        }
    }

    public void stop() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Cleared even if the dialog was already gone, so the next start builds a fresh one.
        waitDialog = null;
    }

    public void showLoading() {
        start();
    }

    public void hideLoading() {
        stop();
    }

    /**
     * 购买确认：显示价格（有优惠时显示优惠价），确认后支付。type 0 单次购买。
     */
    public void showPurchase(DiscountAct discountAct, SmartCallInfo info, int type, final MemberCompatCallback.CompatResultListener listener,
            boolean coupon) {
        // A valid discount shows its fee converted from fen; for example, 500 gives 5.00元.
        // Otherwise the resource price gets 元 appended, and without info the price is empty.
        String price = discountAct != null && discountAct.isValid() ? PriceFormat.format(discountAct.fee)
                : info != null ? info.price + "元" : ""; // a resource's price is in yuan, as its detail shows it
        String name = info != null && info.name != null ? info.name : "来电秀";
        // With a coupon, the text names the resource but shows no price.
        String content = coupon ? "使用优惠券购买“" + name + "”" : "购买“" + name + "”需要" + price;
        ConfirmDialog dialog = new ConfirmDialog(context, "购买来电秀", content, "立即购买", "取消", false);
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onClickOk() {
                pay(listener);
            }
        });
        dialog.show();
    }

    public void handleDiscount(DiscountAct discountAct, SmartCallInfo info, int type, MemberCompatCallback.CompatResultListener listener,
            boolean coupon) {
        showPurchase(discountAct, info, type, listener, coupon);
    }

    private void pay(MemberCompatCallback.CompatResultListener listener) {
        Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onPurchaseResult(false);
        }
    }
}
