/*
 * A one-button success confirmation whose body is the caller's content; the title is fixed.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 设置结果提示（如为哪些联系人设好了铃声），调用方按时关闭
 */
public class ResultDialog extends ConfirmDialog {

	public ResultDialog(Context context, CharSequence content) {
		super(context, "设置成功", content, "知道了", null, true);
	}
}
