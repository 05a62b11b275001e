/*
 * The public static queue has no initializer and stays null until some caller assigns it.
 */
package com.iflytek.analysestatmanager.helper;

import com.android.volley.RequestQueue;

/**
 * 统计请求共用的请求队列
 */
public final class StatRequestHelper {

	public static RequestQueue requestQueue;

	private StatRequestHelper() {
	}
}
