/*
 * Callbacks that let pages reload user state; onTaskSynced is optional.
 */
package com.iflytek.control.dialog;

import com.iflytek.http.protocol.s_task_sync.S_task_syncResult;

/**
 * 开通了业务，页面刷新用户状态
 */
public interface RefreshListener {

	void onRefresh();

	/** 任务（如开通业务）同步完成 */
	default void onTaskSynced(S_task_syncResult result) {
	}
}
