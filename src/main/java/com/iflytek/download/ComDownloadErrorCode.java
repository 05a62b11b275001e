package com.iflytek.download;

/**
 * Reasons a download can fail.
 */
public enum ComDownloadErrorCode {

	SD_CARD_UNMOUNTED,		// sd卡未安装
	SD_CARD_FULL,			// sd卡已满
	NO_RW_PERMISSION,		// 没有写入权限
	HTTP_ERROR,				// http连接错误
}
