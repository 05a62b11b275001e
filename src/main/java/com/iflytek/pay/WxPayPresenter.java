/*
 * Sends a WeChat pay request built from an order's fields and handles the result, which arrives as
 * a local broadcast. The constructor registers a PayReceiver. startPay registers it again if it
 * was dropped, sends the request and marks a payment as pending. A result broadcast clears that
 * flag and then queries the result, offers a retry dialog or shows a toast, depending on the
 * result code. If no broadcast cleared the flag, checkPayResult asks the user whether payment
 * finished and queries on confirmation.
 */
package com.iflytek.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.model.MVOrderInfo;
import com.iflytek.smartcall.dialog.TwoSelectionDialog;
import com.iflytek.utility.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public final class WxPayPresenter extends com.iflytek.pay.BasePresenter {
	private PayReceiver receiver;
	/**
	 * Set after a request is sent and cleared by either a result broadcast or checkPayResult, so
	 * the confirmation dialog appears at most once per request.
	 */
	private boolean payPending = false;

	public WxPayPresenter(FragmentActivity activity,
			BasePresenter.Callback callback) {
		super(activity, callback);
		registerPayReceiver();
	}

	private void registerPayReceiver() {
		this.receiver = new PayReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wx_pay_result.action");
		// Registered with the local broadcast manager, so only broadcasts sent within this app
		// process with this action reach the receiver.
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
	}

	@Override
	protected final boolean checkWxInstalled(Context context) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, context.getString(R.string.share_WEIXIN_APP_ID), true);
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(context, R.string.not_install_wx, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 开始支付
	 * 
	 *@param orderInfo
	 *            订单信息
	 */
	@Override
	public final void startPay(MVOrderInfo orderInfo) {
		// unregisterPayReceiver sets the receiver to null, so a payment started after that
		// registers it again here.
		if (this.receiver == null)
			registerPayReceiver();
		String weixin_APP_ID = this.activity.getString(R.string.share_WEIXIN_APP_ID);
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this.activity, weixin_APP_ID, true);

		msgApi.registerApp(weixin_APP_ID);
		PayReq payReq = new PayReq();
		payReq.appId = weixin_APP_ID;
		payReq.partnerId = orderInfo.partnerid;
		payReq.prepayId = orderInfo.prepayid;
		payReq.packageValue = orderInfo.pkg;
		payReq.nonceStr = orderInfo.noncestr;
		payReq.timeStamp = orderInfo.timestamp;
		payReq.sign = orderInfo.sign;
		msgApi.sendReq(payReq);
		this.payPending = true;
	}

	public final void retryPay() {
		// orderInfo is held by the base presenter; with no stored order the retry is silently
		// skipped.
		if (this.orderInfo != null)
			startPay(this.orderInfo);
	}

	@Override
	public final String getPayType() {
		return "0";
	}

	@Override
	public final void checkPayResult() {
		if (this.payPending) {
			com.iflytek.smartcall.dialog.TwoSelectionDialog.create(this.activity, "系统正在请求支付结果，确认已完成支付？", 
					"未完成", "确认完成", new TwoSelectionDialog.SelectionListener() {
				@Override
				public final void onLeftClicked(TwoSelectionDialog dialog) {
				}

				@Override
				public final void onRightClicked(TwoSelectionDialog dialog) {
					WxPayPresenter.this.queryPayResult(WxPayPresenter.this.activity);
				}
			});
			// Cleared as soon as the dialog is shown, before the user answers, so a repeated check
			// does not open it again.
			this.payPending = false;
		}
	}

	@Override
	public final void unregisterPayReceiver() {
		if (this.receiver != null)
			LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(
					this.receiver);
		this.receiver = null;
	}

	/**
	 * 微信支付结果广播接收器
	 */
	public class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.log("WxPayPresenter", "onReceive: " + action);
			if ("wx_pay_result.action".equals(action)) {
				WxPayPresenter.this.payPending = false;
				/**
				 * 支付结果
				 */
				switch (intent.getIntExtra("wxpay_result_code", 0)) {
				/** 支付成功 */
				case 0: {
					queryPayResult(activity);
					break;
				}
				/** 支付失败 */
				case -1: {
					TwoSelectionDialog.create(activity, "微信支付失败，请重试", "取消", "重试",
							new RetryPayListener(WxPayPresenter.this));
					break;
				}
				/**
				 * 支付未完成
				 */
				case -2: {
					Toast.makeText(activity, "支付未完成", Toast.LENGTH_LONG).show();
					break;
				}
				}
			}
		}
	}
}
