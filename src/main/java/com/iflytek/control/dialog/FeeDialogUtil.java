/*
 * Builds "资费：" fee texts for the business dialogs from the user business info in the session
 * config. Each public method reads the config afresh on every call. Missing config or an empty fee
 * yields null rather than an empty label.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.ui.AppSession;

/**
 * 开通业务对话框里的资费文字，来自用户配置：同时开通彩铃和个性化铃音（Both）时为两项资费，
 * 只开通个性化铃音（Card）时为一项；FreeFlow 为免流量资费。没有资费时为 null。
 */
public final class FeeDialogUtil {

	private FeeDialogUtil() {
	}

	public static CharSequence getBothFeeText(Context context) {
		return both(false);
	}

	public static CharSequence getBothFreeFlowFeeText(Context context) {
		return both(true);
	}

	public static CharSequence getCardFeeText(Context context) {
		return text(diyFee(false));
	}

	public static CharSequence getCardFreeFlowFeeText(Context context) {
		return text(diyFee(true));
	}

	private static UserBussnessInfo info() {
		ConfigInfo config = AppSession.getInstance().getConfigInfo();
		return config != null ? config.getUserBussnessInfo() : null;
	}

	private static String diyFee(boolean freeFlow) {
		UserBussnessInfo info = info();
		if (info == null) {
			return null;
		}
		String fee = freeFlow ? info.getFreeFlowFee() : info.getDiyFee();
		// An empty plain or free-flow fee falls back to the general DIY fee info.
		return !TextUtils.isEmpty(fee) ? fee : info.getOpenDiyRingFeeInfo();
	}

	private static CharSequence both(boolean freeFlow) {
		UserBussnessInfo info = info();
		String ring = info != null ? info.getOpenRingtoneFeeInfo() : null;
		String diy = diyFee(freeFlow);
		if (TextUtils.isEmpty(ring)) {
			return text(diy);
		}
		// For example, ring fee A and DIY fee B give "资费：A，B", and ring fee A alone gives "资费：A";
		// with no ring fee, only the DIY part remains.
		return text(TextUtils.isEmpty(diy) ? ring : ring + "，" + diy);
	}

	private static CharSequence text(String fee) {
		return TextUtils.isEmpty(fee) ? null : "资费：" + fee;
	}
}
