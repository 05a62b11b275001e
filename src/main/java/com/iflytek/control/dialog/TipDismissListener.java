/*
 * Single callback for when a tip dialog closes, whatever closed it.
 */
package com.iflytek.control.dialog;

/**
 * 提示对话框关闭（无论怎样关闭）
 */
public interface TipDismissListener {

	void onTipDismiss();
}
