/*
 * Receives the payment result that the payment SDK delivers in the intent that starts or restarts
 * this activity, and turns it into a return code. It passes the code on inside the app as the
 * local broadcast "action_mq_pay_result". onCreate builds openApi with the app id before handing
 * over the first intent, and onNewIntent reuses that same openApi. The activity closes itself
 * shortly after broadcasting.
 */
package com.iflytek.ringdiyclient.mqapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.iflytek.ringdiyclient.R;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class MqPayCallBackActivity extends Activity implements
		IOpenApiListener {
	private Handler handler;
	/**
	 * 第三方应用与手机Q的交互入口
	 */
	private IOpenApi openApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openApi = OpenApiFactory.getInstance(this,
				getString(R.string.tencent_open_platform_app_id));

		handler = new Handler();

		openApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onOpenResponse(BaseResponse paramBaseResponse) {
		Intent intent = new Intent("action_mq_pay_result");
		if (paramBaseResponse == null) {
			// A null response maps to -200 and any non-PayResponse maps to -201, so only a
			// PayResponse passes through its own retCode.
			intent.putExtra("extra_mq_pay_ret_code", -200);
		} else if (paramBaseResponse instanceof PayResponse) {
			intent.putExtra("extra_mq_pay_ret_code",
					paramBaseResponse.retCode);
		} else {
			intent.putExtra("extra_mq_pay_ret_code", -201);
		}
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// The finish runs 100 ms after the broadcast, posted on the handler created in onCreate.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MqPayCallBackActivity.this.finish();
			}
		}, 100);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newer intent rather
		// than the launch one.
		setIntent(intent);
		openApi.handleIntent(intent, this);
	}
}
