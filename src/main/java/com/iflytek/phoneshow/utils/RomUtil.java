/*
 * getPhoneType sorts the device into a PhoneType by substring checks on the lower-cased
 * manufacturer, plus the brand for the first case only. The checks run in a fixed order, the first
 * match wins, and no match gives PHONE_TYPE_OTHER. The version checks read a system property
 * through reflection and compare its leading integer. A missing property or a reflection failure
 * gives -1, which makes every version check false.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.phoneshow.type.PhoneType;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells the phone's maker and the version of its system skin, from the build and system
 * properties.
 */
public final class RomUtil {

	private RomUtil() {
	}

	public static PhoneType getPhoneType() {
		// Null values become empty strings, which match no key. Locale.US keeps the lower-casing
		// the same whatever the device language is.
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
		String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
		// Order decides ties: a manufacturer containing two keys gets the type of the earlier
		// branch.
		if (manufacturer.contains("huawei") || brand.contains("honor")) {
			return PhoneType.PHONE_TYPE_HUAWEI;
		} else if (manufacturer.contains("xiaomi")) {
			return PhoneType.PHONE_TYPE_XIAOMI;
		} else if (manufacturer.contains("oppo")) {
			return PhoneType.PHONE_TYPE_OPPO;
		} else if (manufacturer.contains("vivo")) {
			return PhoneType.PHONE_TYPE_VIVO;
		} else if (manufacturer.contains("meizu")) {
			return PhoneType.PHONE_TYPE_MEIZU;
		} else if (manufacturer.contains("samsung")) {
			return PhoneType.PHONE_TYPE_SUMSUNG;
		} else if (manufacturer.contains("lenovo")) {
			return PhoneType.PHONE_TYPE_LENOVO;
		} else if (manufacturer.contains("coolpad") || manufacturer.contains("yulong")) {
			return PhoneType.PHONE_TYPE_COOLPAD;
		} else if (manufacturer.contains("smartisan")) {
			return PhoneType.PHONE_TYPE_CHUIZI;
		} else if (manufacturer.contains("gionee")) {
			return PhoneType.PHONE_TYPE_GIONEE;
		} else if (manufacturer.contains("letv") || manufacturer.contains("leeco")) {
			return PhoneType.PHONE_TYPE_LETV;
		} else if (manufacturer.contains("nubia")) {
			return PhoneType.PHONE_TYPE_NUBIA;
		} else if (manufacturer.contains("qiku") || manufacturer.contains("360")) {
			return PhoneType.PHONE_TYPE_QIKU;
		}
		return PhoneType.PHONE_TYPE_OTHER;
	}

	static String getSystemProperty(String key) {
		try {
			// SystemProperties is not reachable through the public SDK, so it is looked up by
			// name. Any failure, such as a missing class or method, gives null.
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method get = clazz.getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}

	/** The leading number of a version text such as "V6" or "5.5.1", or -1. */
	static int majorVersion(String version) {
		if (TextUtils.isEmpty(version)) {
			return -1;
		}
		// Leading non-digits are stripped and then the run of digits is read. "V6" becomes 6,
		// "5.5.1" becomes 5, and a text with no digits becomes an empty string, which gives -1.
		String digits = version.replaceFirst("^[^0-9]*", "");
		int end = 0;
		while (end < digits.length() && Character.isDigit(digits.charAt(end))) {
			end++;
		}
		return end == 0 ? -1 : Integer.parseInt(digits.substring(0, end));
	}

	public static boolean isMIUI5(Context context) {
		return majorVersion(getSystemProperty("ro.miui.ui.version.name")) == 5;
	}

	public static boolean isMIUI6OrHigher(Context context) {
		return majorVersion(getSystemProperty("ro.miui.ui.version.name")) >= 6;
	}

	public static boolean isYunOs3OrHigher(Context context) {
		return majorVersion(getSystemProperty("ro.yunos.version")) >= 3;
	}

	/**
	 * Both bounds are inclusive: "3.1" gives 3 and passes, "4" fails.
	 */
	public static boolean isNubiaBetween2And3(Context context) {
		int v = majorVersion(getSystemProperty("ro.build.nubia.rom.code"));
		return v >= 2 && v <= 3;
	}

	public static boolean isLeShiBetween5And6(Context context) {
		int v = majorVersion(getSystemProperty("ro.letv.release.version"));
		return v >= 5 && v <= 6;
	}
}
