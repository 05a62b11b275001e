/*
 * Single callback a dialog invokes when it starts playing a preview, so the host can react.
 */
package com.iflytek.control.dialog;

/**
 * 对话框开始试听时通知宿主（宿主据此更新自己的播放状态）
 */
public interface DialogCancelListener {

	void onDialogPlayStart();
}
