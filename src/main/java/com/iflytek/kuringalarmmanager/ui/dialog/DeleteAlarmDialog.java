/*
 * Delete-confirmation dialog built on ConfirmDialog with no title, the given message, and 删除 and
 * 取消 labels. Only the OK click is forwarded to the DeleteConfirmListener, and a null listener is
 * skipped.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

import android.content.Context;

import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.dialog.ConfirmListener;

/**
 * 删除闹钟的确认
 */
public class DeleteAlarmDialog extends ConfirmDialog {

	public DeleteAlarmDialog(Context context, final DeleteConfirmListener listener, String message) {
		super(context, null, message, "删除", "取消", true);
		setListener(new ConfirmListener() {
			@Override
			public void onClickOk() {
				if (listener != null) {
					listener.onDeleteConfirmed();
				}
			}
		});
	}
}
