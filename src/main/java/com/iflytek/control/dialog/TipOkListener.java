/*
 * Single callback that TipDialog2 fires when its OK view is tapped.
 */
package com.iflytek.control.dialog;

/**
 * 提示对话框点了确定
 */
public interface TipOkListener {

	void onTipOk();
}
