/*
 * Runs QQ wallet payment on top of BasePresenter. requestOrder first checks that QQ is installed
 * and supports pay. If the application has no server IP yet, it fetches one with Volley and saves
 * the order arguments so the success listener can call requestOrder again; otherwise the base
 * class requests the order. startPay builds a PayApi from the order and hands it to QQ, and the
 * result comes back as the local broadcast handled by PayReceiver. That receiver is registered in
 * the constructor and removed in release, and payPending lets checkPayResult ask the user about a
 * payment that never reported back.
 */
package com.iflytek.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.iflytek.http.RequestQueueManager;
import com.iflytek.ringdiyclient.R;
import com.iflytek.smartcall.detail.model.MVOrderInfo;
import com.iflytek.smartcall.dialog.TwoSelectionDialog;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.StringUtil;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * QQ钱包支付器
 *
 */
public final class MQPayPresenter extends BasePresenter {
	private final String appId;
	/**
	 * Gives serial numbers 0, 1, 2 and so on per presenter; it advances on every startPay call,
	 * even when the parameters are rejected.
	 */
	private int serialCounter = 0;
	private PayReceiver payReceiver;
	/**
	 * Set only when QQ accepted the launch; cleared when a result broadcast arrives or after
	 * checkPayResult has asked.
	 */
	private boolean payPending = false;
	private String orderId;
	private String productName;
	private String productDesc;
	private boolean useDefaultPay;
	private com.android.volley.toolbox.StringRequest ipRequest;

	/**
	 * 请求到服务器ip后请求订单
	 */
	private Response.Listener<String> successListener = new Response.Listener<String>() {
		@Override
		public final void onResponse(String response) {
			// Only a non-empty response that looks like an IP address is accepted. It is stored on
			// the application object, so this and later requestOrder calls go straight to the base
			// class.
			if (!android.text.TextUtils.isEmpty(response) && StringUtil.isIpAddress(response)) {
				MyApplication.getInstance().serverIp = response;
				requestOrder(orderId, productName, productDesc, useDefaultPay);
			} else {
				dismissWaitDialog();
				Toast.makeText(activity, "QQ钱包支付暂不可用,试试其他支付方式吧",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public final void onErrorResponse(VolleyError error) {
			dismissWaitDialog();
			Toast.makeText(activity, "QQ钱包支付暂不可用,试试其他支付方式吧", Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void onTimeout(com.iflytek.control.WaitDialog dialog, int action) {
		super.onTimeout(dialog, action);
		// 3 is the value requestOrder passes when it opens the wait dialog for the IP lookup, so
		// this extra toast follows only that wait.
		if (action == 3) {
			Toast.makeText(activity, "QQ钱包支付暂不可用,试试其他支付方式吧", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public MQPayPresenter(FragmentActivity p, PresenterCallback cb) {
		super(p, cb);
		appId = p.getString(R.string.tencent_open_platform_app_id);
		payReceiver = new PayReceiver();
		IntentFilter payFilter = new IntentFilter();
		payFilter.addAction("action_mq_pay_result");
		// The receiver stays registered until release is called.
		LocalBroadcastManager.getInstance(activity).registerReceiver(payReceiver,
				payFilter);
	}

	@Override
	public void requestOrder(String mobile, String productName,
			String productDesc, boolean useDefaultPay) {
		// When QQ is unavailable the only result is the toast from isQQAvailable; no order is
		// requested.
		if (isQQAvailable(activity)) {
			if (android.text.TextUtils.isEmpty(MyApplication.getInstance().serverIp)) {
				// The mobile argument is kept in orderId and passed back as mobile when the call
				// is repeated after the IP arrives.
				orderId = mobile;
				this.productName = productName;
				this.productDesc = productDesc;
				this.useDefaultPay = useDefaultPay;
				LogUtil.log("MQPayPresenter", "requestOrderInfo: 开始请求ip");
				ipRequest = new com.android.volley.toolbox.StringRequest(com.iflytek.config.AppConfig.serverAddress(com.iflytek.config.ServerConfig.IP_URL),
						successListener, errorListener);
				RequestQueueManager.addRequest(ipRequest);
				showWaitDialog(activity, 0, 3);
			} else {
				super.requestOrder(mobile, productName, productDesc,
						useDefaultPay);
			}
		}
	}

	@Override
	protected boolean isQQAvailable(Context context) {
		// Returns false, after a toast naming the reason, when QQ is missing or lacks pay support.
		boolean isQQInstalled = true;
		IOpenApi api = OpenApiFactory.getInstance(context, appId);
		if (!api.isMobileQQInstalled()) {
			Toast.makeText(context, R.string.not_install_mq,
					android.widget.Toast.LENGTH_SHORT).show();
			isQQInstalled = false;
		} else if (!api.isMobileQQSupportApi("pay")) {
			Toast.makeText(context, R.string.mq_not_support_pay,
					android.widget.Toast.LENGTH_SHORT).show();
			isQQInstalled = false;
		}
		return isQQInstalled;
	}

	@Override
	public void startPay(MVOrderInfo orderInfo) {
		IOpenApi api = OpenApiFactory.getInstance(activity, appId);
		PayApi payApi = new PayApi();
		payApi.appId = appId;
		payApi.serialNumber = String.valueOf(serialCounter++);
		payApi.callbackScheme = "qwallet" + appId;
		payApi.tokenId = orderInfo.prepayid;
		// A null or empty public account becomes an empty string.
		payApi.pubAcc = TextUtils.isEmpty(orderInfo.pubacc) ? "" : orderInfo.pubacc;
		payApi.pubAccHint = "";
		payApi.nonce = orderInfo.noncestr;
		// A timestamp that is not numeric throws NumberFormatException here, and it is not caught.
		payApi.timeStamp = Long.valueOf(orderInfo.timestamp);
		payApi.bargainorId = orderInfo.partnerid;
		payApi.sig = orderInfo.sign;
		payApi.sigType = orderInfo.signtype;
		LogUtil.log("MQPayPresenter", "startPay: appid:" + payApi.appId + " bargainorid:" + payApi.bargainorId);
		// If the parameter check fails, the user sees a toast and payPending stays false, so no
		// result prompt follows.
		if (payApi.checkParams()) {
			if (!api.execApi(payApi)) {  // 启动支付
				LogUtil.log("MQPayPresenter", "startPay: 启动支付失败");
			} else {
				payPending = true;
			}
		} else {
			Toast.makeText(activity, "支付失败,请使用其他方式支付", Toast.LENGTH_SHORT)
					.show();
			LogUtil.log("MQPayPresenter", "startPay: 参数错误 支付失败");
		}
	}

	/**
	 * Retries with the inherited lastOrderInfo under a new serial number, and does nothing when it
	 * is null.
	 */
	public void resumePay() {
		if (lastOrderInfo != null) {
			startPay(lastOrderInfo);
		}
	}

	@Override
	public String getPayType() {
		return "2";
	}

	/**
	 * 从挂起状态返回时检查结果
	 */
	@Override
	public void checkPayResult() {
		// Asks at most once per launched payment, because the flag is cleared right after the
		// dialog is shown; the left button only closes it.
		if (payPending) {
			TwoSelectionDialog.create(activity, "系统正在请求支付结果，确认已完成支付？",
					"未完成", "确认完成", new TwoSelectionDialog.SelectionListener() {

						@Override
						public void onRightClicked(TwoSelectionDialog dialog) {
							queryPayResult(activity);
						}

						@Override
						public void onLeftClicked(TwoSelectionDialog dialog) {
						}
					});
			payPending = false;
		}
	}

	public class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			int retCode = intent.getIntExtra(
					"extra_mq_pay_ret_code", 0);
			LogUtil.log("MQPayPresenter", "onReceive: " + action + " code:" + retCode);
			if ("action_mq_pay_result".equals(action)) {
				payPending = false;
				// -1 means the user did not finish, 0 leads to a server query of the result, and
				// any other code offers a retry through resumePay.
				switch (retCode) {
				case -1:
					Toast.makeText(activity, "支付未完成", Toast.LENGTH_LONG).show();
					break;
				case 0:
					queryPayResult(activity);
					break;
				default:
					TwoSelectionDialog.create(activity,
							"QQ钱包支付失败，请重试",
							"取消", "重试", new TwoSelectionDialog.SelectionListener() {

								@Override
								public void onRightClicked(TwoSelectionDialog dialog) {
									resumePay();
								}

								@Override
								public void onLeftClicked(TwoSelectionDialog dialog) {
								}
							});
					break;
				}
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Stops a pending IP lookup when the wait dialog is cancelled.
		if (this.ipRequest != null) ipRequest.cancel();
	}

	@Override
	public void release() {
		super.release();
		if (payReceiver != null) {
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(payReceiver);
		}
		// Nulling the field makes a second release skip the unregister call.
		payReceiver = null;
	}

}
