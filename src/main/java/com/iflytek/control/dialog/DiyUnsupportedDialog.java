/*
 * ConfirmDialog with a fixed title and message and only the default OK button, because the null
 * cancel text hides cancel.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 号码不能开通个性化铃声（DIY 彩铃）时的说明
 * @see VipUpgradeDialog
 */
public class DiyUnsupportedDialog extends ConfirmDialog {

	/**
	 * @param contentCenter 内容居中显示
	 */
	public DiyUnsupportedDialog(Context context, boolean contentCenter) {
		super(context, "暂不支持", "你的号码暂时不能开通DIY彩铃，可以先把铃声设为手机铃声。", null, null, contentCenter);
	}
}
