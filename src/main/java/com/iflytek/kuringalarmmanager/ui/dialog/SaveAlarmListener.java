/*
 * Save-prompt callbacks; makes both save-button methods mandatory to implement.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

/**
 * 退出设置闹钟时的保存提示
 */
public interface SaveAlarmListener extends DeleteAlarmListener {

	@Override
	void onDialogCancelled();

	@Override
	void onSaveConfirmed();
}
