/*
 * Runs the purchase of a paid ring for a detail fragment. clickCharge picks a pay type, skipping
 * the picker on Huawei devices when the Huawei-pay config flag is on. genOrder then asks the
 * server for an order, and the reply either launches a WeChat, Alipay or Huawei pay SDK or is
 * handled as already charged, free, price changed, unavailable or a free order. SDK callbacks, the
 * lifecycle hooks and a "did you finish paying" dialog all lead into confirmOrderRing, which asks
 * the server for the final result. mOrderResult, mPayType and mIsFreeOrder are written by genOrder
 * and read by every later step, so an order must be generated before any confirmation.
 */
package com.iflytek.kuyin.bizringbase.chargering;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.helper.HuaWeiUtil;
import com.iflytek.corebusiness.helper.RedPointManager;
import com.iflytek.corebusiness.helper.ringorderstatus.RingChargeStatusMergeManager;
import com.iflytek.corebusiness.model.ring.RingResItem;
import com.iflytek.corebusiness.presenter.AbstractBasePresenter;
import com.iflytek.corebusiness.request.biz.ApiBaseRequestParams;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.corebusiness.stats.StatsHelper;
import com.iflytek.kuyin.bizringbase.R;
import com.iflytek.kuyin.bizringbase.chargering.request.ConfirmAndOrderRingResult;
import com.iflytek.kuyin.bizringbase.chargering.request.ConfirmOrderRingHelper;
import com.iflytek.kuyin.bizringbase.chargering.request.GenRingOrderParams;
import com.iflytek.kuyin.bizringbase.chargering.request.GenRingOrderResult;
import com.iflytek.kuyin.libpay.IPay;
import com.iflytek.kuyin.libpay.PayApiFactory;
import com.iflytek.kuyin.libpay.PayUtil;
import com.iflytek.kuyin.libpay.impl.ALiPayImpl;
import com.iflytek.kuyin.libpay.impl.HWPayImpl;
import com.iflytek.kuyin.libpay.impl.WXPayImpl;
import com.iflytek.kuyin.libpay.listener.OnPayListener;
import com.iflytek.kuyin.libpay.payinfo.ALiPayInfo;
import com.iflytek.kuyin.libpay.payinfo.HWPayInfo;
import com.iflytek.kuyin.libpay.payinfo.WXPayInfo;
import com.iflytek.kuyin.service.entity.GenRingOrderRequestProtobuf;
import com.iflytek.lib.http.listener.OnRequestListener;
import com.iflytek.lib.http.request.BaseRequest;
import com.iflytek.lib.http.request.KuYinRequestAPI;
import com.iflytek.lib.http.result.BaseResult;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseTitleFragmentActivity;
import com.iflytek.lib.view.CustomAskDialog;
import com.iflytek.lib.view.stats.StatsLocInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter that is also the pay SDK listener and a lifecycle observer, so pay results and
 * pause/resume events arrive here as well as the view's clicks. Every async callback first checks
 * that the view is still attached and silently drops the result otherwise.
 */
public class ChargeRingDetailPresenter extends AbstractBasePresenter<ChargeRingDetailFragment> implements LifecycleObserver, OnPayListener {

    private static final String TAG = "pay_ChargeRingDetailPresent";
    private SelectPayTypeDialog mSelectPayTypeDialog;
    private IPay mPay;
    /**
     * Defaults to "2", the code the order reply treats as WeChat pay; it is also the preselected
     * choice passed to the picker dialog, so the last chosen type is remembered.
     */
    private String mPayType = "2";

    /**
     * Created lazily and reused, so repeated confirm prompts never stack more than one dialog.
     */
    private CustomAskDialog mConfirmPayDialog;
    /**
     * Handle of the in-flight order request, kept so the waiting dialog's cancel and cancelRequest
     * can abort it.
     */
    private BaseRequest mGenRingOrderRequest;
    /**
     * True only when the server answered genOrder with a free order; it makes confirmation
     * failures show a toast instead of re-asking whether payment was completed.
     */
    private boolean mIsFreeOrder;
    /**
     * Null when the constructor gets no location info; it is then passed as null to stats and to
     * the order detail screen.
     */
    private StatsEntryInfo mEntryInfo;
    private ConfirmOrderRingHelper mConfirmOrderHelper;

    private RingResItem mRingResItem;
    /**
     * Server reply of the latest genOrder; read by the goto*Pay methods, the confirm helper and
     * the order detail intent.
     */
    private GenRingOrderResult mOrderResult;
    private int mPosition;
    /**
     * Set once a third-party pay SDK is launched; while set, onPause shows the confirm dialog.
     */
    private boolean mGoThirdPay;

    /**
     * Copies only the source page, entry and entry id from locInfo into a separate stats entry
     * object used for both stats events and the order detail screen.
     */
    public ChargeRingDetailPresenter(Context context, ChargeRingDetailFragment baseView, StatsLocInfo locInfo, RingResItem ringResItem, int position) {
        super(context, baseView, locInfo);
        if (locInfo != null) {
            this.mEntryInfo = new StatsEntryInfo();
            this.mEntryInfo.d_srcpage = locInfo.mSrcPage;
            this.mEntryInfo.d_srcentry = locInfo.mSrcEntry;
            this.mEntryInfo.d_srcentryid = locInfo.mSrcEntryId;
        }
        this.mRingResItem = ringResItem;
        this.mPosition = position;
    }

    /**
     * Puts the account text on the system clipboard through the plain-text ClipboardManager API
     * and confirms with a toast.
     */
    public void copyWxAccount(String wxAccount) {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        clipboard.setText(wxAccount);
        mBaseView.toast(R.string.core_biz_about_wx_service_toast);
    }

    /**
     * Entry point of a purchase. It reports the click event, then either orders straight with pay
     * type "4" or shows the pay type picker, whose selection calls genOrder.
     */
    public void clickCharge() {

        optChargeEvent("FT62002", null);

        // Cleared so that a confirmation can never use the order of an earlier attempt.
        mOrderResult = null;
        if (AppConfig.HUAWEI_PAY && HuaWeiUtil.isHuaWei()) {
            genOrder("4");
        } else {
            // The picker shows the ring's decimal price formatted into the localized price
            // template.
            final String price = String.format(mContext.getString(R.string.biz_rb_charge_ring_price), mRingResItem.getDecimalPrice());
            mSelectPayTypeDialog = new SelectPayTypeDialog(mContext, price, mPayType, new SelectPayTypeDialog.OnSelectPayTypeListener() {
                @Override
                public void onPayTypeSelect(String payType) {
                    genOrder(payType);
                }
            });
            mSelectPayTypeDialog.show();
        }
    }


    /**
     * Builds and sends the order request for the chosen pay type. For "2" it first checks that
     * WeChat is installed and supports the pay API. Each return there happens before the picker is
     * dismissed, so the user stays in the picker and can choose another type.
     */
    private void genOrder(String payType) {
        // Reset on every attempt, so a free-order result from an earlier try does not leak into
        // this one.
        mIsFreeOrder = false;
        mPayType = payType;

        if (StringUtil.isSameText(mPayType, "2")) {
            if (!PayUtil.isWXAppInstalled(mContext)) {
                mBaseView.toast(R.string.core_biz_pay_wx_not_install);
                return;
            }

            if (!PayUtil.isWXAppSupportAPI(mContext)) {
                mBaseView.toast(R.string.core_biz_pay_wx_version_not_support);
                return;
            }
        }
        if (mSelectPayTypeDialog != null) {
            mSelectPayTypeDialog.dismiss();
        }
        // Cancelling the waiting dialog aborts the pending order request; its listener then gets
        // no response to act on.
        mBaseView.showWaitingDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mGenRingOrderRequest != null) {
                    mGenRingOrderRequest.cancel();
                }
            }
        });
        // The request carries the base and ring request params, the ring id, its current fee, the
        // pay type and an order type of "1".
        GenRingOrderRequestProtobuf.GenRingOrderRequest.Builder builder = GenRingOrderRequestProtobuf.GenRingOrderRequest.newBuilder();
        builder.setBreq(ApiBaseRequestParams.initApiBaseReqParams());
        builder.setBrreq(ApiBaseRequestParams.initApiBaseRingReqParams());
        builder.setId(mRingResItem.id);
        builder.setFee(mRingResItem.fee);
        builder.setPaytp(mPayType);

        // Only Huawei pay orders carry the extra field built from the context.
        if (StringUtil.isSameText(mPayType, "4")) {
            builder.setExt(GenRingOrderParams.getHuaWeiGenOrderExtra(mContext));
        }
        builder.setOdtp("1");

        GenRingOrderParams params = new GenRingOrderParams(builder.build(), mPayType);
        // The handle returned by enqueue is stored so it can be cancelled later.
        mGenRingOrderRequest = KuYinRequestAPI.getInstance().request(params).enqueue(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                // Defaults mean failure with reason "9"; only the branches below that start a pay
                // SDK or match a known server state overwrite them.
                String result_char = "1";
                String reason = "9";

                mBaseView.dismissWaitingDialog();
                // A reply of any other result type is treated as a generic failure.
                if (result instanceof GenRingOrderResult) {
                    mOrderResult = (GenRingOrderResult) result;
                    String retdesc = mOrderResult.retdesc;
                    // The checks run in a fixed order and the first match wins. A successful reply
                    // still fails with reason "1" when the pay parameters for the chosen SDK are
                    // not valid.
                    if (mOrderResult.requestSuccess()) {
                        if (StringUtil.isSameText(mPayType, "2")) {//微信支付
                            if (!mOrderResult.isWxParamsValid()) {
                                reason = "1";
                                if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                                    retdesc = mContext.getString(R.string.biz_rb_charge_ring_failed);
                                }
                                mBaseView.toast(retdesc);
                            } else {
                                result_char = "0";
                                gotoWxPay();
                            }
                        } else if (StringUtil.isSameText(mPayType, "1")) {//支付宝支付
                            if (!mOrderResult.isALiParamsValid()) {
                                reason = "1";
                                if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                                    retdesc = mContext.getString(R.string.biz_rb_charge_ring_failed);
                                }
                                mBaseView.toast(retdesc);
                            } else {
                                result_char = "0";
                                gotoALipay();
                            }
                        } else if (StringUtil.isSameText(mPayType, "4")) {//华为支付
                            if (!mOrderResult.isHuaWeiParamsValid()) {
                                reason = "1";
                                if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                                    retdesc = mContext.getString(R.string.biz_rb_charge_ring_failed);
                                }
                                mBaseView.toast(retdesc);
                            } else {
                                // Unlike the WeChat and Alipay branches, this one leaves
                                // result_char at "1" even when the pay SDK is started.
                                gotoHuaWeiPay();
                            }
                        }
                    } else if (mOrderResult.isAleadyCharged()) {
                        reason = "2";
                        //已经支付
                        handleAleadyCharged(retdesc);
                    } else if (mOrderResult.ringInExistOrCanotCharge()) {
                        reason = "3";
                        //"该铃音已经失效，换首铃音吧"或"该铃音不允许被主叫或本人其他手机设置"
                        handleCannotCharge(retdesc);
                    } else if (mOrderResult.isFreeRing()) {
                        reason = "4";
                        //铃声已免费
                        handleFreeRing(retdesc);
                    } else if (mOrderResult.priceChanged()) {
                        reason = "5";
                        //"价格发生变化"
                        handlePriceChanged(retdesc, mOrderResult.fee);
                    } else if (mOrderResult.isFreeOrder()) {
                        reason = "6";
                        mIsFreeOrder = true;
                        confirmOrderRing();
                    } else {
                        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                            retdesc = mContext.getString(R.string.biz_rb_charge_ring_failed);
                        }
                        mBaseView.toast(retdesc);
                    }
                } else {
                    mBaseView.toast(R.string.biz_rb_charge_ring_failed);
                }

                // Every response, handled or not, reports one stats event carrying the final
                // reason, result and pay type.
                Map<String, String> map = new HashMap<>();
                map.put("d_reason", reason);
                map.put("d_result", result_char);
                map.put("d_paytp", mPayType);
                optChargeEvent("FT62003", map);
            }

            @Override
            public void onRequestFailed(int reqType, String err) {
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                String reason;
                mBaseView.dismissWaitingDialog();
                if (reqType == -2) {
                    mBaseView.toast(R.string.lib_view_network_exception_check_network);
                    reason = "7";
                } else if (reqType == -1) {
                    mBaseView.toast(R.string.lib_view_network_timeout_retry_later);
                    reason = "8";
                } else {
                    mBaseView.toast(R.string.lib_view_server_exception_retry_later);
                    reason = "9";
                }

                Map<String, String> map = new HashMap<>();
                map.put("d_reason", reason);
                map.put("d_result", "1");
                map.put("d_paytp", mPayType);
                optChargeEvent("FT62003", map);
            }
        }, null);
    }

    /**
     * Used by both the order and the confirm replies. The ring is marked as charged locally before
     * the activity is finished, so screens reading the shared status see it as owned.
     */
    private void handleAleadyCharged(String retdesc) {
        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
            retdesc = mContext.getString(R.string.biz_rb_charge_ring_already_charged);
        }
        mBaseView.toast(retdesc);
        updateRingChargeStatus();
        mBaseView.finishActivityWithResult(true, false, true);
    }

    /**
     * The new fee from the server overwrites the ring item's fee and the view is told to refresh.
     * The activity stays open, so the next clickCharge sends the updated fee.
     */
    private void handlePriceChanged(String retdesc, String fee) {
        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
            retdesc = mContext.getString(R.string.biz_rb_charge_ring_fee_changed);
        }
        mBaseView.toast(retdesc);
        mRingResItem.fee = fee;
        mBaseView.notificationPriceChanged();
    }

    /**
     * Closes the screen with all result flags false, since the ring cannot be bought.
     */
    private void handleCannotCharge(String retdesc) {
        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
            retdesc = mContext.getString(R.string.biz_rb_charge_ring_already_offline);
        }
        mBaseView.toast(retdesc);
        //返回上一页
        mBaseView.finishActivityWithResult(false, false, false);
    }

    /**
     * Marks the ring item as not charged ("0") before finishing, so the result handed back
     * reflects that it is now free.
     */
    private void handleFreeRing(String retdesc) {
        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
            retdesc = mContext.getString(R.string.biz_rb_charge_ring_already_free);
        }
        mBaseView.toast(retdesc);
        mRingResItem.charge = "0";
        mBaseView.finishActivityWithResult(false, true, true);
    }

    /**
     * Destroys any earlier pay instance before asking the factory for a new one with id 0. Payment
     * starts only if the factory returns a WeChat implementation, but mGoThirdPay is set either
     * way.
     */
    private void gotoWxPay() {
        if (mPay != null) {
            mPay.destroy();
        }
        mPay = PayApiFactory.getPayApi(mBaseView.getActivity(), 0, this);
        WXPayInfo payInfo = new WXPayInfo(mOrderResult.wxPayParams.prepay_id, mOrderResult.wxPayParams.partner_id, mOrderResult.wxPayParams.packageVal,
                mOrderResult.wxPayParams.nonce_str, mOrderResult.wxPayParams.timestamp, mOrderResult.wxPayParams.pay_sign);
        if (mPay instanceof WXPayImpl) {
            ((WXPayImpl) mPay).startPay(payInfo);
        }
        mGoThirdPay = true;
    }

    private void gotoALipay() {
        if (mPay != null) {
            mPay.destroy();
        }
        // Same sequence as gotoWxPay with factory id 1; Alipay needs only the signed string from
        // the order reply.
        mPay = PayApiFactory.getPayApi(mBaseView.getActivity(), 1, this);
        ALiPayInfo aLiPayInfo = new ALiPayInfo(mOrderResult.aLiPayParams.pay_sign);
        if (mPay instanceof ALiPayImpl) {
            ((ALiPayImpl) mPay).startPay(aLiPayInfo);
        }
        mGoThirdPay = true;
    }

    private void gotoHuaWeiPay() {
        if (mPay != null) {
            mPay.destroy();
        }
        // Factory id 2; all Huawei fields come from the order reply except the fixed "X11"
        // argument, which is passed as is.
        mPay = PayApiFactory.getPayApi(mBaseView.getActivity(), 2, this);
        HWPayInfo hwPayInfo = new HWPayInfo(mOrderResult.huaWeiPayParams.productName, mOrderResult.huaWeiPayParams.productDesc, mOrderResult.huaWeiPayParams.applicationID, mOrderResult.oid,
                mOrderResult.huaWeiPayParams.amount, mOrderResult.huaWeiPayParams.merchantId, "X11", mOrderResult.payee, mOrderResult.huaWeiPayParams.sdkChannel
                , mOrderResult.huaWeiPayParams.url, mOrderResult.huaWeiPayParams.currency, mOrderResult.huaWeiPayParams.sign);
        if (mPay instanceof HWPayImpl) {
            ((HWPayImpl) mPay).startPay(hwPayInfo);
        }
        mGoThirdPay = true;
    }

    /**
     * Asks the user whether payment finished. "Done" triggers server confirmation; "not done" only
     * closes the dialog, so the purchase can be retried from the page. An existing dialog is only
     * re-shown if hidden.
     */
    private void showConfirmPayDialog() {
        if (mConfirmPayDialog != null) {
            if (!mConfirmPayDialog.isShowing()) {
                mConfirmPayDialog.show();
            }
            return;
        }
        mConfirmPayDialog = new CustomAskDialog(mContext, "请确认是否完成支付", "", "已完成", "未完成", false);
        mConfirmPayDialog.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                confirmOrderRing();
            }

            @Override
            public void onClickCancel() {

            }
        });
        mConfirmPayDialog.show();
    }

    /**
     * Asks the server whether the order is paid and ordered. A new helper is built from the
     * current ring, order result and pay type, and stored so cancelRequest can destroy it. The
     * waiting dialog is made non-cancelable for the duration.
     */
    private void confirmOrderRing() {
        mConfirmOrderHelper = new ConfirmOrderRingHelper(mRingResItem, mOrderResult, mPayType);
        mBaseView.showWaitingDialog("正在确认购买结果...");
        mBaseView.setWaittingDlgCancel(false);
        mConfirmOrderHelper.start(new OnRequestListener<BaseResult>() {
            @Override
            public void onResponse(BaseResult result) {
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                mBaseView.dismissWaitingDialog();
                String result_char = "1";
                // Defaults mean failure with reason "12"; they are kept as is when the result is
                // null.
                String reason = "12";

                if (result != null) {
                    // Any non-null result is assumed to be a ConfirmAndOrderRingResult; another
                    // result type would throw here.
                    ConfirmAndOrderRingResult orderResult = (ConfirmAndOrderRingResult) result;
                    String retdesc = orderResult.retdesc;
                    // Checked in a fixed order, first match wins. The fallback branch below
                    // separates free orders, which just toast, from paid orders, which re-show the
                    // confirm dialog so the user can ask for another check.
                    if (orderResult.requestSuccess()) {
                        result_char = "0";
                        chargeOrderSuccess();
                    } else if (orderResult.isAleadyCharged()) {
                        //已经支付
                        reason = "2";
                        handleAleadyCharged(retdesc);
                    } else if (orderResult.invalidOrder()) {
                        reason = "1";
                        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                            retdesc = mContext.getString(R.string.lib_view_server_exception_retry_later);
                        }
                        mBaseView.toast(retdesc);
                    } else if (orderResult.isChargedFailed()) {
                        reason = "6";
                        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                            retdesc = mContext.getString(R.string.biz_rb_charge_ring_failed);
                        }
                        mBaseView.toast(retdesc);
                    } else if (orderResult.isFreeRing()) {
                        reason = "4";
                        //铃声已免费
                        handleFreeRing(retdesc);
                    } else if (orderResult.priceChanged()) {
                        //"价格发生变化"
                        reason = "5";
                        handlePriceChanged(retdesc, orderResult.fee);
                    } else if (orderResult.ringInExistOrCanotCharge()) {
                        //"该铃音已经失效，换首铃音吧"或"该铃音不允许被主叫或本人其他手机设置"
                        reason = "3";
                        handleCannotCharge(retdesc);
                    } else if (orderResult.needRefund()) {
                        reason = "12";
                        if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                            retdesc = String.format(mContext.getString(R.string.biz_rb_charge_ring_refund), mContext.getString(R.string.core_biz_official_wx_account));
                        }
                        mBaseView.toastLong(retdesc);
                    } else {
                        reason = "9";
                        if (mIsFreeOrder) {
                            if (StringUtil.isEmptyOrWhiteBlack(retdesc)) {
                                retdesc = mContext.getString(R.string.lib_view_server_exception_retry_later);
                            }
                            mBaseView.toastLong(retdesc);
                        } else {
                            //第三方支付
                            showConfirmPayDialog();
                        }
                    }
                } else {
                    if (mIsFreeOrder) {
                        mBaseView.toast(R.string.lib_view_server_exception_retry_later);
                    } else {
                        //第三方支付
                        showConfirmPayDialog();
                    }
                }

                // One FT62004 event is reported per confirm response, whatever the branch.
                Map<String, String> map = new HashMap<>();
                map.put("d_result", result_char);
                map.put("d_reason", reason);
                map.put("d_paytp", mPayType);
                optChargeEvent("FT62004", map);
            }

            @Override
            public void onRequestFailed(int reqType, String err) {
                if (mBaseView == null || !mBaseView.isViewAttached()) {
                    return;
                }
                mBaseView.dismissWaitingDialog();

                Map<String, String> map = new HashMap<>();
                String reason;
                if (reqType == -2) {
                    mBaseView.toast(R.string.lib_view_network_exception_check_network);
                    reason = "7";
                } else if (reqType == -1) {
                    mBaseView.toast(R.string.lib_view_network_timeout_retry_later);
                    reason = "8";
                } else {
                    mBaseView.toast(R.string.lib_view_server_exception_retry_later);
                    reason = "12";
                }
                map.put("d_result", "1");
                map.put("d_reason", reason);
                map.put("d_paytp", mPayType);
                optChargeEvent("FT62004", map);
                if (!mIsFreeOrder) {//提交失败，再次弹窗
                    showConfirmPayDialog();
                }
            }
        });
    }

    /**
     * Marks the ring charged and opens the order detail screen before finishing this activity with
     * the charged flag set.
     */
    private void chargeOrderSuccess() {
        mBaseView.toast(R.string.biz_rb_charge_ring_success);
        updateRingChargeStatus();

        goOrderDetail();

        mBaseView.finishActivityWithResult(true, false, false);
    }

    /**
     * Records the ring id as charged in the shared status manager and refreshes the charged-ring
     * red point count.
     */
    private void updateRingChargeStatus() {
        RingChargeStatusMergeManager.getInstance().putRingChargeStatus(mRingResItem.id, true);
        RedPointManager.getInstance().updateChargeRingCount();
    }

    /**
     * Opens the generic title activity hosting the order detail fragment, named by class name,
     * with the ring, the order reply, the list position and the stats entry as extras.
     */
    private void goOrderDetail() {
        Intent intent = new Intent(mContext, BaseTitleFragmentActivity.class);
        intent.putExtra("fragment_class_name", RingOrderDetailFragment.class.getName());
        intent.putExtra("ring_item", mRingResItem);
        intent.putExtra("ring_order_result", mOrderResult);
        intent.putExtra("result_charge_list_position", mPosition);
        intent.putExtra("statsentryinfo", mEntryInfo);
        mContext.startActivity(intent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (mGoThirdPay) {
            mGoThirdPay = false;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mGoThirdPay) {
            showConfirmPayDialog();
        }
    }

    @Override
    public void cancelRequest() {
        if (mGenRingOrderRequest != null) {
            mGenRingOrderRequest.cancel();
            mGenRingOrderRequest = null;
        }

        if (mPay != null) {
            mPay.destroy();
        }

        if (mConfirmOrderHelper != null) {
            mConfirmOrderHelper.destroy();
            mConfirmOrderHelper = null;
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onPaySuccess(int payType) {
        if (mBaseView == null || !mBaseView.isViewAttached()) {
            return;
        }
        dismissConfirmPayDialog();
        confirmOrderRing();
    }

    @Override
    public void onPayFailed(int payType) {
        if (mBaseView == null || !mBaseView.isViewAttached()) {
            return;
        }
        dismissConfirmPayDialog();
        mBaseView.toast(R.string.core_biz_pay_failed_toast);
        Map<String, String> map = new HashMap<>();
        map.put("d_result", "1");
        map.put("d_reason", "11");
        map.put("d_paytp", mPayType);
        optChargeEvent("FT62004", map);
    }

    @Override
    public void onPayCanceled(int payType) {
        if (mBaseView == null || !mBaseView.isViewAttached()) {
            return;
        }
        dismissConfirmPayDialog();
        mBaseView.toast(R.string.core_biz_pay_canceled_toast);

        Map<String, String> map = new HashMap<>();
        map.put("d_result", "2");
        map.put("d_reason", "10");
        map.put("d_paytp", mPayType);
        optChargeEvent("FT62004", map);
    }

    @Override
    public void onPayNetWorkError(int payType) {
        if (mBaseView == null || !mBaseView.isViewAttached()) {
            return;
        }
        dismissConfirmPayDialog();
        mBaseView.toast(R.string.lib_view_network_exception_check_network);
    }

    private void dismissConfirmPayDialog() {
        if (mConfirmPayDialog != null) {
            mConfirmPayDialog.dismiss();
        }
    }

    /**
     * Stats are sent only when location info was given. The list position and the ring's page
     * number are sent as strings along with the location page, name and id.
     */
    private void optChargeEvent(String evtId, Map<String, String> ext) {
        if (mStsLocInfo != null) {
            StatsHelper.onOptRingEvent(evtId, mRingResItem, String.valueOf(mPosition), String.valueOf(mRingResItem.pageNo),
                    mStsLocInfo.mLocPage, mStsLocInfo.mLocName, mStsLocInfo.mLocId, mEntryInfo, null, ext);
        }
    }
}
