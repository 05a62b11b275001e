/*
 * Holds one search help item: "txt" becomes mText and "link" becomes mUrl. The no-argument
 * constructor leaves both null, and an absent key also leaves its field null.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 搜索失败原因帮助信息
 */
public class QueryConfigsResult$SearchReasonHelp implements Serializable
{

	public QueryConfigsResult$SearchReasonHelp()
	{

	}

	public QueryConfigsResult$SearchReasonHelp(JSONObject object)
	{
		if (object.containsKey("txt"))
		{
			mText = object.getString("txt");
		}
		if (object.containsKey("link"))
		{
			mUrl = object.getString("link");
		}

	}

	public String mText;
	public String mUrl;
}
