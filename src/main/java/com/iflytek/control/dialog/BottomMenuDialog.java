/*
 * Routes clicks from a page-built bottom menu: any click closes the TipDialog, and only a click on
 * actionView reports item 0 to the listener.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;

/**
 * 从底部弹出的菜单：页面放入菜单视图（dialog），操作按钮（actionView）和取消按钮（cancelView）
 * 的点击交给它；点操作按钮时关闭菜单并通知 BottomMenuListener。
 */
public class BottomMenuDialog implements View.OnClickListener {

	public final Context context;
	public TipDialog dialog;
	public View actionView;
	public View cancelView;
	private final BottomMenuListener listener;

	public BottomMenuDialog(Context context, BottomMenuListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// dialog, actionView and cancelView are assigned by the page; an unset dialog is simply
		// not dismissed.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (v == actionView && listener != null) {
			listener.onBottomMenuClick(0);
		}
	}
}
