/*
 * Button callbacks for ConfirmDialog; only onClickOk must be implemented, and cancel defaults to
 * doing nothing.
 */
package com.iflytek.control.dialog;

/**
 * 确认对话框的按钮回调
 */
public interface ConfirmListener {

	void onClickOk();

	/** 点了取消，默认不处理 */
	default void onClickCancel() {
	}
}
