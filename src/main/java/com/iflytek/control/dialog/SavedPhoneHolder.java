/*
 * A phone login or bind dialog: mode 1 opens PhoneCallerDialog as TYPE_BIND and any other mode as
 * TYPE_LOGIN, while startType is kept for statistics.
 */
package com.iflytek.control.dialog;

import android.app.Activity;

/**
 * 手机号登录（mode 0）或绑定（mode 1）对话框（见 PhoneCallerDialog）。savedPhone 记着用户最近一次
 * 输入的手机号，登录页面用它预先填好号码。
 */
public class SavedPhoneHolder extends PhoneCallerDialog {

	/** 最近一次输入的手机号 */
	public static String savedPhone;

	/** 打开对话框的页面（统计用） */
	public final int startType;

	public SavedPhoneHolder(Activity activity, int mode, int startType, PhoneLoginStatusListener listener) {
		super(activity, mode == 1 ? TYPE_BIND : TYPE_LOGIN, listener);
		this.startType = startType;
	}
}
