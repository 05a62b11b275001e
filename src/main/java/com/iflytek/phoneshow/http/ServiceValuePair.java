/*
 * Collects a URL and an ordered parameter map for HttpManager. put returns this so calls can be
 * chained. A repeated key keeps its first position but takes the later value.
 */
package com.iflytek.phoneshow.http;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to the theme server: its address and its parameters in the order they were put.
 */
public class ServiceValuePair {

	private final String url;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public ServiceValuePair(String url) {
		this.url = url;
	}

	public ServiceValuePair put(String key, Object value) {
		params.put(key, value);
		return this;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * A list parameter is sent as its items joined with commas.
	 */
	public static String toParamValue(Object value) {
		// Example: a list of 1, 2 and 3 gives 1,2,3, and an empty list gives empty text; other
		// values go through String.valueOf, and null gives empty text.
		if (value instanceof List) {
			StringBuilder sb = new StringBuilder();
			for (Object item : (List<?>) value) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(item);
			}
			return sb.toString();
		}
		return value == null ? "" : String.valueOf(value);
	}
}
