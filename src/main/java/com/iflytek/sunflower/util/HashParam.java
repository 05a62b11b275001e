/*
 * Ordered string map that ignores null keys; getParams returns the live map, so changes made
 * through it show up in the HashParam.
 */
package com.iflytek.sunflower.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 字符串参数表
 */
public class HashParam {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void putParam(String key, String value) {
		if (key != null) {
			params.put(key, value);
		}
	}

	public String getString(String key) {
		return params.get(key);
	}

	public Map<String, String> getParams() {
		return params;
	}
}
