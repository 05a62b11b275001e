/*
 * Wraps ConfirmDialog with two optional hooks: okListener fires on the ok button, and
 * dismissListener on every dismissal, however it happens.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：默认只有确定按钮（见 ConfirmDialog）。点确定时通知 okListener，关闭时通知 dismissListener。
 */
public class HelpDialog extends ConfirmDialog implements DialogInterface.OnDismissListener {

	/** 点了确定 */
	public interface TipListener extends TipOkListener {
	}

	public TipOkListener okListener;
	public TipDismissListener dismissListener;

	public HelpDialog(Context context, String title, CharSequence content, boolean contentCenter) {
		// 只有一个确定按钮
		super(context, title, content, null, null, contentCenter);
		// The dialog is its own dismiss listener; calling setOnDismissListener from outside
		// replaces it and stops dismissListener from firing.
		setOnDismissListener(this);
	}

	public HelpDialog(Context context, String title, CharSequence content, String ok, String cancel) {
		super(context, title, content, ok, cancel);
		setOnDismissListener(this);
	}

	public HelpDialog(Context context, String title, CharSequence content, String ok, String cancel,
			boolean contentCenter) {
		super(context, title, content, ok, cancel, contentCenter);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(android.view.View v) {
		// okListener runs before ConfirmDialog's own click handling.
		if (v == okView && okListener != null) {
			okListener.onTipOk();
		}
		super.onClick(v);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Fires alike for cancel, back, outside taps and programmatic dismiss.
		if (dismissListener != null) {
			dismissListener.onTipDismiss();
		}
	}
}
