/*
 * Wraps a center-positioned BaseDialog holding a white ListView over the given adapter; callers
 * show it through getDialog() and control cancelling through the two setters.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.iflytek.control.dialog.adapter.StringItemAdapter;

/**
 * 一个列表的对话框（getDialog() 显示）；StringItemAdapter 的选项点选时拿到这个对话框
 */
public class ListDialog {

	private final BaseDialog dialog;

	public ListDialog(Context context, ListAdapter adapter) {
		dialog = new BaseDialog(context, BaseDialog.POSITION_CENTER);
		// A transparent window background leaves only the list's white visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		ListView list = new ListView(context);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setAdapter(adapter);
		dialog.setContentView(list);
		// Only a StringItemAdapter is handed the dialog, so its items have it at hand; other
		// adapters get no reference.
		if (adapter instanceof StringItemAdapter) {
			((StringItemAdapter) adapter).dialog = dialog;
		}
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
