/*
 * A ConfirmDialog built with only a message and no title or button texts, which an outside tap
 * cannot close.
 */
package com.iflytek.control.dialog;

import android.content.Context;

/**
 * 只有确定按钮的提示对话框（见 ConfirmDialog）；点确定时通知 tipOkListener
 */
public class TipDialog2 extends ConfirmDialog {

	public TipOkListener tipOkListener;

	/**
	 * @param contentCenter 内容居中显示
	 */
	public TipDialog2(Context context, CharSequence message, boolean contentCenter) {
		super(context, null, message, null, null, contentCenter);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(android.view.View v) {
		// The parent handles the click first; the listener, which may be null, hears only taps on
		// okView.
		super.onClick(v);
		if (v == okView && tipOkListener != null) {
			tipOkListener.onTipOk();
		}
	}
}
