/*
 * Single callback fired once the user confirms deleting an alarm.
 */
package com.iflytek.kuringalarmmanager.ui.dialog;

/**
 * 确认删除闹钟
 */
public interface DeleteConfirmListener {

	void onDeleteConfirmed();
}
