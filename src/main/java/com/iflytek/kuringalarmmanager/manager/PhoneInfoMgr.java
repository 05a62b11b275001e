/*
 * Lazily created single holder of the system TelephonyManager, taken from the context passed on
 * the first getInstance call; it also declares the SIM card and carrier enums.
 */
package com.iflytek.kuringalarmmanager.manager;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机信息管理<br>
 * 
 */
public final class PhoneInfoMgr {
	private static PhoneInfoMgr instance = null;
	private String subscriberId = null;
	private String deviceId = null;
	/**
	 * Package-private so that ApnManager can read the SIM operator directly.
	 */
	TelephonyManager telephonyManager;

	private PhoneInfoMgr(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取实例
	 * @param context
	 * @return
	 */
	public static PhoneInfoMgr getInstance(Context context) {
		// Later calls ignore their context and return the first instance.
		if (instance == null) {
			instance = new PhoneInfoMgr(context);

		}
		return instance;
	}

	/**
	 * SIM卡类型
	 */
	public enum SimCardType {

		/**
		 * 未知
		 */
		UNKNOWN,
		/**
		 * GSM卡
		 */
		SIM,
		/**
		 * CDMA卡
		 */
		UIM,
		/**
		 * 3G卡
		 */
		USIM

	}

	/**
	 * 电话卡的类型
	 */
	public enum SimType {

		/**
		 * 中国移动
		 */
		China_Mobile,
		/**
		 * 中国联通
		 */
		China_Unicom,
		/**
		 * 中国电信
		 */
		China_Telecom,
		/**
		 * 未知
		 */
		Unknown

	}
}
