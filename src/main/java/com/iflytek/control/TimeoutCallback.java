package com.iflytek.control;

/**
 * 等待对话框超时的回调
 */
public interface TimeoutCallback {

	/**
	 * 等待超时，对话框已关闭
	 * @param dialog 超时的对话框
	 * @param requestId 显示对话框时给出的标识
	 */
	void onTimeout(WaitDialog dialog, int requestId);
}
