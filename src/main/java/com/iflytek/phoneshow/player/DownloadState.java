/*
 * Integer codes for a download's state, shared as plain constants.
 */
package com.iflytek.phoneshow.player;

public class DownloadState {
	public static final int LOADING = 1;
	public static final int PAUSE = 2;
	public static final int COMPLETE = 3;
	/**
	 * 可选状态（允许用户勾选）
	 */
	public static final int SELECT = 0;
}
