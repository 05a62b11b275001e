/*
 * ConfirmDialog whose DialogInterface listener hears only OK taps, and which can be reset to drop
 * its callback before being shown again.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框（见 ConfirmDialog）
 */
public class ConfirmDialog3 extends ConfirmDialog {

	public ConfirmDialog3(Context context, String title, CharSequence content, boolean contentCenter) {
		super(context, title, content, contentCenter);
	}

	public ConfirmDialog3(Context context, String title, CharSequence content, String ok, String cancel) {
		super(context, title, content, ok, cancel);
	}

	public ConfirmDialog3(Context context, String title, CharSequence content, String ok, String cancel,
			boolean contentCenter) {
		super(context, title, content, ok, cancel, contentCenter);
	}

	/** 点了确定时回调 okListener（which 为 BUTTON_POSITIVE） */
	public void setListener(final DialogInterface.OnClickListener okListener) {
		// Overrides the base adapter and forwards only onClickOk. Cancel therefore falls to the
		// interface's empty default, and okListener never sees BUTTON_NEGATIVE.
		setListener(new ConfirmListener() {
			@Override
			public void onClickOk() {
				okListener.onClick(ConfirmDialog3.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	/** 回到刚建好的状态（去掉回调），以便再次显示 */
	public void reset() {
		// With the listener cleared, later taps only dismiss until a new one is set; the dialog is
		// also made cancelable again.
		listener = null;
		setCancelable(true);
	}
}
