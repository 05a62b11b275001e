/*
 * Holds the app share content parsed from one JSON object: title, description, link URL, thumbnail
 * picture and a separate sinacontent text. Each is copied only when its key exists and is
 * otherwise left null.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 分享
 */
public class QueryConfigsResult$ShareAppInfo implements Serializable{
	public QueryConfigsResult$ShareAppInfo(JSONObject object) {
		if (object.containsKey("title")) {
			mTitle = object.getString("title");
		}
		if (object.containsKey("desc")) {
			mDesc = object.getString("desc");
		}
		if (object.containsKey("linkurl")) {
			mLinkUrl = object.getString("linkurl");
		}
		if (object.containsKey("thumbpic")) {
			mThumbPic = object.getString("thumbpic");
		}
		if (object.containsKey("sinacontent")) {
			mSinaContent = object.getString("sinacontent");
		}
	}

	public String mTitle;
	public String mDesc;
	public String mLinkUrl;
	public String mThumbPic;
	public String mSinaContent;

}
