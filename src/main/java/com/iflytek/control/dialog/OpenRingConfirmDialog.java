/*
 * Builds a single-button notice whose text is the tip followed by optional lines, and relays its
 * dismissal to resultHandler.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 开通业务并设置铃声成功的提示。openOnWeb 时加上可以在网站管理的说明，showSetPart 时加上铃声
 * 审核后生效的说明。关闭时通知 resultHandler。
 */
public class OpenRingConfirmDialog extends ConfirmDialog implements DialogInterface.OnDismissListener {

	/** 对话框关闭时通知 */
	public DialogInterface.OnDismissListener resultHandler;

	public OpenRingConfirmDialog(Context context, String tip, boolean openOnWeb, boolean showSetPart) {
		super(context, "开通成功", text(tip, openOnWeb, showSetPart), "知道了", null, false);
		setOnDismissListener(this);
	}

	/**
	 * A null tip becomes empty, and the review line comes before the website line. Example: tip A
	 * with both flags gives A, then the review line, then the website line, separated by newlines.
	 */
	private static String text(String tip, boolean openOnWeb, boolean showSetPart) {
		StringBuilder sb = new StringBuilder(tip != null ? tip : "");
		if (showSetPart) {
			sb.append("\n铃声审核通过后生效。");
		}
		if (openOnWeb) {
			sb.append("\n也可以登录运营商网站管理你的彩铃。");
		}
		return sb.toString();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (resultHandler != null) {
			resultHandler.onDismiss(dialog);
		}
	}
}
