/*
 * Failure callback for setting a saved work as a color ring.
 */
package com.iflytek.control.dialog;

/**
 * 保存并设为彩铃失败
 */
public interface SaveAndSetListener {

	void onWorkSaveAndSetFail();
}
