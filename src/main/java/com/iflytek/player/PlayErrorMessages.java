/*
 * Integer error codes that the engine hands to onErrorOccured, and getMessage, which maps each to
 * a user-facing Chinese message and unknown codes to null. 0 is no code; the engine's fetch uses 0
 * to mean no error.
 */
package com.iflytek.player;

/**
 * 播放错误码及其提示
 */
public final class PlayErrorMessages {

	/** 无法识别的播放项 */
	public static final int ERROR_UNSUPPORTED = 1;
	/** 打开或解码失败 */
	public static final int ERROR_OPEN = 2;
	/** 网络错误 */
	public static final int ERROR_NETWORK = 3;
	/** 文件不存在 */
	public static final int ERROR_FILE_NOT_FOUND = 4;
	/** 播放中出错 */
	public static final int ERROR_PLAYBACK = 5;

	private PlayErrorMessages() {
	}

	public static String getMessage(int errorType) {
		switch (errorType) {
		case ERROR_UNSUPPORTED:
			return "不支持的播放格式";
		case ERROR_OPEN:
			return "无法打开音频";
		case ERROR_NETWORK:
			return "网络连接失败，请稍后再试";
		case ERROR_FILE_NOT_FOUND:
			return "音频文件不存在";
		case ERROR_PLAYBACK:
			return "播放出错";
		default:
			return null;
		}
	}
}
