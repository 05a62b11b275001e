/*
 * Lists five download states; toString maps each ordinal, in declaration order, to a short
 * lowercase progress label.
 */
package com.iflytek.download;

/**
 * 下载状态定义
 * 
 */
public enum ComDownloadState {
	WAITING, // 等待中
	DOWNLOADING, // 下载中
	COMPLETED, // 下载完成
	ERROR, // 下载失败
	CANCELED; // 取消下载

	@Override
	public final String toString() {
		switch (ordinal()) {
		case 0:
			return "waiting...";

		case 1:
			return "downloading...";

		case 2:
			return "completed.";

		case 3:
			return "error.";

		case 4:
			return "canceled.";

		default:
			return super.toString();
		}
	}

}
