/*
 * Returns the display density factor from resources; 2.0 means one dp spans two pixels.
 */
package com.iflytek.ringdiyclient.commonlibrary.utils;

import android.content.Context;

/**
 * 屏幕参数
 */
public final class DisplayUtils {

	private DisplayUtils() {
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
}
