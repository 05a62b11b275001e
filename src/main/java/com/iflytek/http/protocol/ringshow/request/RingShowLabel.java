/*
 * Holds a label name and color read from the "nm" and "bg" keys of a fastjson object; each stays
 * null when its key is absent.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class RingShowLabel implements Serializable {

	private static final long serialVersionUID = 3586457402493320507L;
	
	public String name;// 名称
	public String color;// 颜色

	public RingShowLabel() {

	}

	public RingShowLabel(JSONObject json) {
		if (json.containsKey("nm")) {
			name = json.getString("nm");
		}

		if (json.containsKey("bg")) {
			color = json.getString("bg");

		}
	}

}
