/*
 * Confirmation shown after color ring is opened; it falls back to a default title and body when
 * either input is empty.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.text.TextUtils;

/**
 * 开通彩铃后的提示；标题、内容为空时用默认文字，点确定时通知 okListener
 */
public class RingTipDialog extends ConfirmDialog {

	private final TipOkListener okListener;

	public RingTipDialog(Context context, String title, CharSequence content, TipOkListener okListener) {
		super(context, !TextUtils.isEmpty(title) ? title : "开通成功",
				!TextUtils.isEmpty(content) ? content : "彩铃已开通，现在可以把喜欢的铃声设为彩铃了。", null, null, false);
		this.okListener = okListener;
	}

	@Override
	public void onClick(android.view.View v) {
		// Base handling runs first; the extra callback fires only for the OK view.
		super.onClick(v);
		if (v == okView && okListener != null) {
			okListener.onTipOk();
		}
	}
}
