/*
 * Checks whether Build.MODEL contains a fixed marker, lower-cased with Locale.US. A null model
 * gives false.
 */
package com.iflytek.phoneshow.utils;

import android.os.Build;

public final class ModelHelper {

	private ModelHelper() {
	}

	/** China Mobile's OPhone system, whose contacts are kept apart. */
	public static boolean isOPhone() {
		return Build.MODEL != null && Build.MODEL.toLowerCase(java.util.Locale.US).contains("ophone");
	}
}
