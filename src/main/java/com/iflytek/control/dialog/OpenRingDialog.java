/*
 * Shows fixed text with a single 知道了 button, passing null as the second label; showDialog simply
 * calls show().
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 号码不能在客户端里开通彩铃时的说明：请到运营商的营业厅或网站开通
 */
public class OpenRingDialog extends ConfirmDialog {

	public OpenRingDialog(Context context) {
		super(context, "开通彩铃", "你的号码暂时不能在这里开通彩铃，请通过运营商营业厅或官方网站开通后再来设置。",
				"知道了", null, false);
	}

	public void showDialog() {
		show();
	}
}
