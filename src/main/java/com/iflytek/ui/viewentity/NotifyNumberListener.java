/*
 * Callback that reports a notification count with an associated data object.
 */
package com.iflytek.ui.viewentity;

/**
 * 通知列表个数监听接口
 */
public interface NotifyNumberListener {
	void onNotifyNumber(Object data, int number);
}
