/*
 * Single callback a dialog invokes when it starts playing a preview, so the host can react.
 */
package com.iflytek.control.dialog;

/**
 * 对话框里开始试听时通知宿主（宿主停下自己的播放）
 */
public interface DialogPlayListener {

	void onDialogPlayStart();
}
