/*
 * Collects the package name, version name and code, Android release and device model into a
 * HashParam, which MessageTemp.send merges into each upload.
 */
package com.iflytek.sunflower.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 应用和设备信息
 */
public final class AppInfoUtil {

	private AppInfoUtil() {
	}

	/**
	 * 键：app.name、app.ver.name、app.ver.code、os.release、os.model
	 */
	public static HashParam getAppInfo(Context context) {
		HashParam p = new HashParam();
		p.putParam("app.name", context.getPackageName());
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			p.putParam("app.ver.name", info.versionName);
			p.putParam("app.ver.code", String.valueOf(info.versionCode));
		} catch (Exception e) {
			p.putParam("app.ver.name", "");
			p.putParam("app.ver.code", "");
		}
		p.putParam("os.release", Build.VERSION.RELEASE);
		p.putParam("os.model", Build.MODEL);
		return p;
	}
}
