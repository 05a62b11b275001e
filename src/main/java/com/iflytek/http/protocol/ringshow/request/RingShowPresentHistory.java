/*
 * Holds one flower-giving record (user id, name, avatar, flower count) read from JSON keys. It
 * includes an inner comparator that sorts records by count, highest first.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.alibaba.fastjson.JSONObject;

import com.iflytek.utility.IntParser;

import java.io.Serializable;
import java.util.Comparator;

public class RingShowPresentHistory implements Serializable {

	private static final long serialVersionUID = 8328698030985187200L;
	public String id;// 用户id
	public String name;// 用户名
	public String img;// 用户头像
	public String num;// 花朵数

	public RingShowPresentHistory() {

	}

	/**
	 * 按花朵数从多到少排。
	 */
	public class HistoryComparator implements Comparator<RingShowPresentHistory> {

		@Override
		public int compare(RingShowPresentHistory a, RingShowPresentHistory b) {
			// Counts are parsed as long, with 0L passed as the fallback.
			long x = IntParser.parseLong(a.num, 0L);
			long y = IntParser.parseLong(b.num, 0L);
			// Returns 1 when a has fewer flowers, so larger counts sort first. For example, a=5
			// and b=3 gives -1.
			return x < y ? 1 : (x > y ? -1 : 0);
		}
	}

	public RingShowPresentHistory(JSONObject json) {
		// The user id comes from the key "userId", not "id".
		if (json.containsKey("userId")) {
			id = json.getString("userId");
		}
		if (json.containsKey("nm")) {
			name = json.getString("nm");
		}
		if (json.containsKey("img")) {
			img = json.getString("img");
		}
		if (json.containsKey("num")) {
			num = json.getString("num");
		}
	}

}
