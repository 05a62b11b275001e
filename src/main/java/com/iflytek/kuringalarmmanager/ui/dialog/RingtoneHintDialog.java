/*
 * Hint dialog with no title, the given message, a 知道了 OK label and no cancel text; no click
 * listener is attached.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

import android.content.Context;

import com.iflytek.control.dialog.ConfirmDialog;

/**
 * 提示先选铃声
 */
public class RingtoneHintDialog extends ConfirmDialog {

	public RingtoneHintDialog(Context context, DeleteAlarmListener listener, String message) {
		super(context, null, message, "知道了", null, true);
	}
}
