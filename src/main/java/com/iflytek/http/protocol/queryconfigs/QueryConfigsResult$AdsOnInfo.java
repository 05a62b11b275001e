/*
 * Holds one ad switch entry, copying the "id", "name" and "on" strings from its JSON object; any
 * absent key leaves its field null.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$AdsOnInfo implements Serializable{

	public String mId;
	public String mName;
	public String mOn;
	public QueryConfigsResult$AdsOnInfo(JSONObject object){
		if(object.containsKey("id")){
			mId = object.getString("id");
		}
		if(object.containsKey("name")){
			mName = object.getString("name");
		}
		if(object.containsKey("on")){
			mOn = object.getString("on");
		}
	}
}
