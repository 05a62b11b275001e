/*
 * Builds each endpoint address from getBaseUrl on every call, and holds the channel and
 * user-binding values that HttpManager adds as query parameters to every request.
 */
package com.iflytek.phoneshow.config;

import com.iflytek.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses of the phone-show theme server and the parameters every request carries.
 */
public final class URLConfig {

	public static final String BASE_URL = "http://theme-server.example/CallShowApi";

	/** 渠道 */
	public static String channel = "";

	/** 用户ID到来电秀平台的绑定关系 */
	public static Map<String, String> userInfo = new HashMap<String, String>();

	private URLConfig() {
	}

	/**
	 * Passes the fixed base through AppConfig.serverAddress; each endpoint getter appends its own
	 * path, such as /tag/list, to whatever this returns at call time.
	 */
	public static String getBaseUrl() {
		return AppConfig.serverAddress(BASE_URL);
	}

	/** 主题分类列表 */
	public static String getTagList() {
		return getBaseUrl() + "/tag/list";
	}

	/** 分类下的主题列表 */
	public static String getCallShowList() {
		return getBaseUrl() + "/callshow/list";
	}

	/** 主题被设置 */
	public static String getCallShowUser() {
		return getBaseUrl() + "/callshow/user";
	}

	/** 主题被预览 */
	public static String getCallShowShow() {
		return getBaseUrl() + "/callshow/show";
	}
}
