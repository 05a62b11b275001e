/*
 * Holds three broadcast action strings in the same "kyls." namespace as UpdateConstats; senders
 * and receivers must use identical values.
 */
package com.iflytek.phoneshow.constant;

public class WakeUpConstant {
	public static final String ACTION_CLIENT_STARTUP_FROM_BACKGROUND = "kyls.client.start.up.from.background"; // 从后台启动

	public static final String ACTION_CLIENT_START_UP_ACTIVITY = "kyls.client.start.up.click.notify";
	
	public static final String ACTION_OPEN_TAB_MV_ACTIVITY = "kyls.open.tab.mv.click.notify";
}
