/*
 * A centered BaseDialog with a transparent window background (color 0) that closes when the user
 * taps outside it.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/**
 * 不带标题、透明背景的对话框，由调用方放入内容视图（setContentView）
 */
public class TipDialog extends BaseDialog {

	public TipDialog(Context context) {
		super(context, POSITION_CENTER);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(true);
	}
}
