/*
 * Callbacks from the save-work dialogs, reporting a saved work, a failed save, a work saved and
 * set as ringback, or a work that must first be downloaded.
 */
package com.iflytek.control.dialog;

/**
 * 保存作品对话框（SaveDialog、SaveAndSetDialog）的结果
 */
public interface SaveEventDialogListener {

	/**
	 * 作品已保存
	 * @param workNo 作品编号
	 * @param fileUrl 作品音频地址
	 * @param saveType 保存方式（对话框的作品类型）
	 * @param fromSaveWork 是否由“保存作品”发起
	 */
	void onSaveWorkSuccess(String workNo, String fileUrl, int saveType, boolean fromSaveWork);

	void onSaveWorkFailed();

	/** 作品已保存并设为彩铃 */
	void onWorkSaveAndSetSuccess(String workNo, String fileUrl);

	/** 作品要先下载到本地（设为本地铃声等） */
	void onNeedDownload(String url);
}
