/*
 * Every method has an empty or forwarding default, so implementers override only what they need.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;

/**
 * 手机号登录、绑定对话框（PhoneCallerDialog）的进展。对话框报告完整的形式（onStart、onSuccess(int,
 * Object)、onFail(int, Object)、onCancel(Dialog)、onTimeout）；只关心结果的监听者实现 onSuccess()、
 * onFailed()、onCancel() 即可，完整形式默认交给它们。
 */
public interface OperationListener {

	default void onSuccess() {
	}

	default void onFailed() {
	}

	default void onCancel() {
	}

	/** 绑定时换了一个手机号 */
	default void onCallerChanged() {
	}

	default void onStart() {
	}

	default void onStop() {
	}

	/**
	 * @param result 0 成功
	 * @param data 成功后的配置（ConfigInfo）
	 */
	default void onSuccess(int result, Object data) {
		// The full forms drop their arguments and forward to the simple ones; overriding a full
		// form stops that forwarding.
		onSuccess();
	}

	default void onFail(int result, Object data) {
		onFailed();
	}

	default void onCancel(Dialog dialog) {
		onCancel();
	}

	/** 请求超时，默认关闭对话框 */
	default void onTimeout(Dialog dialog, int operCode) {
		// A null dialog is ignored, and neither onFail nor onCancel is called here.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** 是否不显示续订提示 */
	default boolean isInterceptRenewTips() {
		return false;
	}
}
