/*
 * A bottom ChoiceDialog with one "删除" row at position 0 and a "取消" row. Tapping 删除 closes the menu
 * and calls onConfirm, while cancel only cancels the dialog.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.view.View;

/**
 * 底部的操作菜单：“删除”和“取消”；点删除时通知 ActionListener
 */
public class ActionDialog extends ChoiceDialog {

	public interface ActionListener {
		void onConfirm();
	}

	public ActionDialog(Context context, final ActionListener listener) {
		super(context, new String[]{"删除"}, "取消", new ChoiceListener() {
			@Override
			public void onClickItem(View view, int position, Object item) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		}, null);
	}
}
