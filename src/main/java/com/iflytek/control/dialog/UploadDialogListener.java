package com.iflytek.control.dialog;

/**
 * 上传出错后在上传进度对话框里点了重试或取消
 */
public interface UploadDialogListener {

	/** 重新上传 */
	void onUploadClickOk();

	/** 不传了 */
	void onUploadClickCancel();
}
