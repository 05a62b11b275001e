/*
 * A ConfirmDialog with a fixed title and a single "知道了" button; the null cancel text hides cancel,
 * and the content is centred.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 回答求铃被采纳（得到的奖励高亮显示在内容里）
 */
public class AnswerSuccessDialog extends ConfirmDialog {

	public AnswerSuccessDialog(Context context, CharSequence content) {
		super(context, "回答被采纳", content, "知道了", null, true);
	}
}
