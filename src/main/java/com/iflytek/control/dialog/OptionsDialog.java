/*
 * Static helper that shows a ChoiceDialog on the top activity and adapts its item taps to
 * DialogInterface.OnClickListener.
 */
package com.iflytek.control.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 选项对话框（见 ChoiceDialog），点选结果以 DialogInterface.OnClickListener 交回：which 为选项序号。
 */
public final class OptionsDialog {

	private OptionsDialog() {
	}

	/**
	 * 在最上层的页面上显示选项
	 * @param cancelListener 点取消或关闭对话框时通知，可为空
	 */
	public static ChoiceDialog show(String[] items, String cancel, final DialogInterface.OnClickListener listener,
			DialogInterface.OnCancelListener cancelListener) {
		Activity activity = ChoiceDialog.topActivity();
		// With no activity to attach to, nothing is shown and null is returned.
		if (activity == null) {
			return null;
		}
		// A one-element array lets the anonymous listener reach the dialog that is being created
		// in the same statement.
		final ChoiceDialog[] shown = new ChoiceDialog[1];
		shown[0] = new ChoiceDialog(activity, items, cancel, new ChoiceListener() {
			@Override
			public void onClickItem(View view, int position, Object item) {
				if (listener != null) {
					listener.onClick(shown[0], position);
				}
			}
		}, null);
		shown[0].setOnCancelListener(cancelListener);
		shown[0].show();
		return shown[0];
	}
}
