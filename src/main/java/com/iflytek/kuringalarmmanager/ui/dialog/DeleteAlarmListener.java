package com.iflytek.kuringalarmmanager.ui.dialog;

/**
 * 闹钟提示对话框（SaveAlarmDialog、RingtoneHintDialog）的按钮回调，不关心的按钮不必处理
 */
public interface DeleteAlarmListener {

	/** 温馨提示：不再提醒 */
	default void onNeverRemindAgain() {
	}

	/** 温馨提示：知道了 */
	default void onWarningDismissed() {
	}

	/** 保存提示：不保存 */
	default void onDialogCancelled() {
	}

	/** 保存提示：保存 */
	default void onSaveConfirmed() {
	}
}
