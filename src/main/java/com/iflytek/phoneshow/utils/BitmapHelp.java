/*
 * Lazily builds one shared xUtils BitmapUtils with its disk cache under FileConstant's bitmap
 * cache path. releaseBitmapUtils empties its memory cache and drops it, so the next get builds a
 * fresh one.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.constant.FileConstant;
import com.lidroid.xutils.BitmapUtils;

/**
 * The one picture loader of the module, with its disk cache in the root folder.
 */
public final class BitmapHelp {

	private static BitmapUtils sBitmapUtils;

	private BitmapHelp() {
	}

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (sBitmapUtils == null) {
			// The first caller's context builds the loader; contexts passed later are ignored
			// until it is released.
			sBitmapUtils = new BitmapUtils(context.getApplicationContext(), FileConstant.getBitmapCachePath());
		}
		return sBitmapUtils;
	}

	public static BitmapUtils getBitmapUtils() {
		return getBitmapUtils(PhoneShowAPI.getApplicationContext());
	}

	public static synchronized void releaseBitmapUtils() {
		if (sBitmapUtils != null) {
			sBitmapUtils.clearMemoryCache();
			sBitmapUtils = null;
		}
	}
}
