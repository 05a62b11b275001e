/*
 * Parses the server reply into code, msg and body strings; body is parsed again on demand into one
 * object or a list of a given class.
 */
package com.iflytek.phoneshow.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The theme server's answer: {"code":"0000","msg":"...","body":...}. Code 0000 is success and
 * 0001 means there is no (more) data.
 */
public class BaseResultJson implements BaseDomain {

	public static final String CODE_SUCCESS = "0000";
	public static final String CODE_NO_DATA = "0001";

	public String code;
	public String msg;
	public String body;

	public static BaseResultJson parse(String text) {
		BaseResultJson result = new BaseResultJson();
		JSONObject json = JSON.parseObject(text);
		// Text that parses to null leaves every field null, so both isSuccess and isNotData answer
		// false.
		if (json != null) {
			result.code = json.getString("code");
			result.msg = json.getString("msg");
			// getString keeps an object or array body as its JSON text for getBody and
			// getListBody.
			result.body = json.getString("body");
		}
		return result;
	}

	public boolean isSuccess() {
		return CODE_SUCCESS.equals(code);
	}

	public boolean isNotData() {
		return CODE_NO_DATA.equals(code);
	}

	public <T> List<T> getListBody(Class<T> clazz) {
		// No body gives null rather than an empty list.
		if (body == null) {
			return null;
		}
		return JSON.parseArray(body, clazz);
	}

	public <T> T getBody(Class<T> clazz) {
		if (body == null) {
			return null;
		}
		return JSON.parseObject(body, clazz);
	}
}
