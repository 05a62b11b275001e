/*
 * Sends fire-and-forget GET requests carrying a theme uuid to the count endpoints; the null
 * callback makes HttpManager drop both the answer and any failure.
 */
package com.iflytek.phoneshow.http;

import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.phoneshow.config.URLConfig;

/**
 * Tells the theme server that a theme was shown or set, for its counts; the answer is not read.
 */
public final class CommonHttp {

	private CommonHttp() {
	}

	/** 主题被设置为来电秀 */
	public static void getCallShowUser(String uuid) {
		// Uses the application context from PhoneShowAPI, so no activity is needed.
		HttpManager.loadUrl(PhoneShowAPI.getApplicationContext(),
				new ServiceValuePair(URLConfig.getCallShowUser()).put("uuid", uuid), null);
	}

	/** 主题被预览 */
	public static void getCallShowShow(String uuid) {
		HttpManager.loadUrl(PhoneShowAPI.getApplicationContext(),
				new ServiceValuePair(URLConfig.getCallShowShow()).put("uuid", uuid), null);
	}
}
