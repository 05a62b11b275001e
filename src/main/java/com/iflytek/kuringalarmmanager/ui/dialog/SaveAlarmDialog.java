/*
 * Two-button alarm prompt whose meaning depends on neverText. When it is non-null, the dialog is a
 * warning (cancel means never remind, OK means dismissed); when it is null, it is a save prompt
 * (cancel means don't save, OK means save). Either click sets answered, which initViews clears so
 * the same dialog can be reused and polled through isAnswered.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

import android.content.Context;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ConfirmListener;

/**
 * 闹钟的两键提示：给了“不再提醒”文字时是温馨提示（不再提醒 / 知道了），否则是保存提示（不保存 / 保存）
 */
public class SaveAlarmDialog extends ConfirmDialog {

	private boolean answered = false;

	/**
	 * @param gravity 内容的对齐方式
	 * @param neverText 左键文字，为空时是保存提示
	 */
	public SaveAlarmDialog(Context context, final DeleteAlarmListener listener, String title, String content,
			int gravity, final String neverText, String okText) {
		// A null neverText falls back to the 不保存 label for the cancel button.
		super(context, title, content, okText, neverText != null ? neverText : "不保存", false);
		contentView.setGravity(gravity);
		// Outside taps don't close it, so the user answers through one of the two buttons.
		setCanceledOnTouchOutside(false);
		setListener(new ConfirmListener() {
			@Override
			public void onClickOk() {
				answered = true;
				if (listener == null) {
					return;
				}
				if (neverText != null) {
					listener.onWarningDismissed();
				} else {
					listener.onSaveConfirmed();
				}
			}

			@Override
			public void onClickCancel() {
				answered = true;
				if (listener == null) {
					return;
				}
				if (neverText != null) {
					listener.onNeverRemindAgain();
				} else {
					listener.onDialogCancelled();
				}
			}
		});
	}

	/** 视图在构造时已建好，这里只复位答复状态 */
	public void initViews() {
		answered = false;
	}

	public boolean isAnswered() {
		return answered;
	}

	public void close() {
		dismiss();
	}
}
