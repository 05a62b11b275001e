/*
 * Reads the SIM subscriber IDs (IMSI) through one lazily created instance that holds the system
 * TelephonyManager. getSubscriberId asks the default card. getSubscriberIds queries slots 0 and 1
 * through getSubscriberIdForSlot, which tries a chain of reflective vendor calls in turn. It then
 * keeps only IDs whose country and network codes pass isChinaOperatorId. If both slots come back
 * empty, it falls back to the default card's ID.
 */
package com.iflytek.utility;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iflytek.ui.MyApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class PhoneInfoMgr {

	private static PhoneInfoMgr instance = null;

	public static PhoneInfoMgr getInstance() {
		if (null == instance) {
			instance = new PhoneInfoMgr();
		}

		return instance;
	}

	TelephonyManager telephonyManager;

	private PhoneInfoMgr() {
		telephonyManager = (TelephonyManager) MyApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private String lastSubscriberId = null;

	private String subscriberId = null;

	/**
	 * 获取默认卡的 IMSI
	 */
	public final String getSubscriberId() {
		// Every call queries the system again and overwrites the cached field, so the field only
		// ever holds the most recent answer.
		subscriberId = telephonyManager.getSubscriberId();
		return subscriberId;
	}

	/**
	 * 获得指定卡槽的SubscriberId
	 * 
	 * @param slotId
	 *            卡槽, 0 或 1
	 */
	private String getSubscriberIdForSlot(int slotId)
			throws NoSuchMethodException {
		String subscriberId = null;
		// Becomes true once any variant finishes its invocation without throwing, even if that
		// variant returned null.
		boolean success = false;
		try {
			Class<?> cObj = Class
					.forName("android.telephony.TelephonyManager");
			// Each attempt below runs only while no ID has been found. A missing class or method
			// is swallowed, and the next variant is tried.
			Method mtd = cObj.getMethod("getSubscriberIdGemini", int.class);
			mtd.setAccessible(true);
			Object result = mtd.invoke(telephonyManager, slotId);
			subscriberId = (String) result;
			success = true;
		} catch (Exception e) {
		} catch (Error e) {
		}

		if (subscriberId == null) {
			try {
				Class<?> clsMSimTelephonyManager = Class
						.forName("android.telephony.MSimTelephonyManager");
				Method methodGetDefault = clsMSimTelephonyManager
						.getMethod("getDefault");
				methodGetDefault.setAccessible(true);
				Object objMSimTelephonyManager = methodGetDefault
						.invoke(null);

				Method methodGetSubscriberId = clsMSimTelephonyManager
						.getMethod("getSubscriberId", int.class);
				methodGetSubscriberId.setAccessible(true);
				Object objSubscriberId = methodGetSubscriberId.invoke(
						objMSimTelephonyManager, slotId);
				subscriberId = (String) objSubscriberId;
				success = true;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}

		if (subscriberId == null) {
			try {
				Class<?> clsTelephonyManagerEx = Class
						.forName("com.mediatek.telephony.TelephonyManagerEx");
				Method mtgetDefault = clsTelephonyManagerEx
						.getMethod("getDefault");
				mtgetDefault.setAccessible(true);
				Object objTelephonyManagerEx = mtgetDefault.invoke(null);
				Method mtgetSubscriberId = clsTelephonyManagerEx
						.getMethod("getSubscriberId", int.class);
				mtgetSubscriberId.setAccessible(true);
				Object objSlotId = mtgetSubscriberId.invoke(
						objTelephonyManagerEx, slotId);
				subscriberId = (String) objSlotId;
				success = true;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}

		if (subscriberId == null) {
			try {
				Class<?> clazz = Class
						.forName("android.telephony.TelephonyManager");
				Method meget = clazz.getMethod("getDefault", int.class);
				meget.setAccessible(true);
				Object phonelistener = meget.invoke(null, slotId);
				Method meget2 = clazz.getMethod("getSubscriberId");
				meget2.setAccessible(true);
				Object dimi = meget2.invoke(phonelistener);
				subscriberId = (String) dimi;
				success = true;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		// 调HTC
		if (subscriberId == null) {
			// Slot 0 maps to 10, and any other slot maps to 11, before the call is made.
			int slot = 11;
			if (slotId == 0) {
				slot = 10;
			} else {
				slot = 11;
			}

			try {
				Class<?> clsTelephonyManagerEx = Class
						.forName("com.htc.service.HtcTelephonyManager");
				Method mtgetSubscriberId = clsTelephonyManagerEx
						.getMethod("getSubscriberIdExt", int.class);

				mtgetSubscriberId.setAccessible(true);
				Object objSubscriberId = mtgetSubscriberId.invoke(
						clsTelephonyManagerEx, slot);
				subscriberId = (String) objSubscriberId;
				success = true;
			} catch (Exception e) {
			} catch (Error e) {
			}
		}

		if (subscriberId == null) {
			try {
				Method mMethod = TelephonyManager.class.getMethod("getDefault");
				mMethod.setAccessible(true);
				TelephonyManager phone = (TelephonyManager) mMethod
						.invoke(TelephonyManager.class);

				Method m = TelephonyManager.class.getMethod(
						"getSubscriberIdDs", int.class);
				m.setAccessible(true);

				// The slot is turned into the static int constant SIM1 or SIM2, and that value is
				// what gets passed.
				String simName = slotId == 0 ? "SIM1" : "SIM2";
				Field field = TelephonyManager.class.getField(simName);
				field.setAccessible(true);
				subscriberId = (String) m.invoke(phone, field.getInt(null));
				success = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// A variant that succeeded but returned null yields "" rather than null.
		if (subscriberId == null) {
			subscriberId = "";
		}

		// The exception is thrown only when every variant failed, which lets callers tell "no API
		// available" apart from "empty ID".
		if (!success) {
			throw new NoSuchMethodException();
		}

		return subscriberId;
	}

	/** 本机号码的用户标识（IMSI），按它判断运营商 */
	public final String getCallerId() {
		return getSubscriberId();
	}

	public final String[] getSubscriberIds() {
		String subs1 = "";
		try {
			// A failure on either slot is caught and leaves that slot as "", so one slot failing
			// does not hide the other.
			subs1 = getSubscriberIdForSlot(0);
			if (subs1 == null)
				subs1 = "";
		} catch (Exception e) {
		}

		String subs2 = "";
		try {
			subs2 = getSubscriberIdForSlot(1);
			if (subs2 == null)
				subs2 = "";
		} catch (Exception e) {
		}

		String[] subscriberIds = new String[2];
		// An array entry whose ID does not pass the check stays null, so callers can get [null,
		// null].
		if (StringUtils.isNotEmpty(subs1) || StringUtils.isNotEmpty(subs2)) {
			boolean isChinaOperator1 = isChinaOperatorId(subs1);
			boolean isChinaOperator2 = isChinaOperatorId(subs2);
			if (isChinaOperator1) {
				subscriberIds[0] = subs1;
			}

			if (isChinaOperator2) {
				subscriberIds[1] = subs2;
			}
		} else {
			String mSubscriberId = getSubscriberId();
			// This fallback fills only index 0.
			if (isChinaOperatorId(mSubscriberId))
				subscriberIds[0] = mSubscriberId;
		}
		return subscriberIds;
	}

	// IMSI 的前3位为国家码（中国为460），第4、5位为移动网络号
	private static boolean isChinaOperatorId(String subscriberId) {
		boolean isChinaOperator = false;
		// Needs at least five characters. Example: "46002..." splits into mcc "460" and mnc "02",
		// which gives true, while "46001..." gives false.
		if (!StringUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
			String mcc = subscriberId.substring(0, 3);
			String mnc = subscriberId.substring(3, 5);
			if ("460".equals(mcc) && ("00".equals(mnc) || "02".equals(mnc) || "07".equals(mnc))) {
				isChinaOperator = true;
			}
		}
		return isChinaOperator;
	}

	public enum SimCardType {
		UNKNOWN,
		SIM,
		UIM,
		USIM
	}

	public enum SimType {
		China_Mobile,
		China_Unicom,
		China_Telecom,
		Unknown
	}
}
