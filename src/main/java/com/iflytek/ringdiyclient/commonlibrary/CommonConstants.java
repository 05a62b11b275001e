/*
 * Holds the broadcast action string shared across modules; the private constructor keeps the class
 * from being instantiated.
 */
package com.iflytek.ringdiyclient.commonlibrary;

/**
 * 各模块共用的常量
 */
public final class CommonConstants {

	/** 点击闹钟常驻通知的广播 */
	public static final String ALARM_NOTIFICATION_CLICK_ACTION = "com.iflytek.ringdiyclient.action.ALARM_NOTIFICATION_CLICK";

	private CommonConstants() {
	}
}
