/*
 * A fixed invite confirmation whose message embeds the app name read from string resources.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 邀请好友：让好友扫描二维码或到应用市场搜索下载
 */
public class QrCodeDialog extends ConfirmDialog {

	public QrCodeDialog(Context context) {
		super(context, "邀请好友", "让好友扫一扫二维码，或在应用市场搜索“"
				+ context.getString(com.iflytek.ringdiyclient.R.string.app_name) + "”下载安装。", "知道了", null, true);
	}
}
