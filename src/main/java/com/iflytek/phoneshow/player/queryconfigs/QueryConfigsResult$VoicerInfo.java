/*
 * Holds one voice template entry with id, image url and name copied when present;
 * QueryConfigsResult.getVoicerPic matches a requested id against id and returns imgurl.
 */
package com.iflytek.phoneshow.player.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$VoicerInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	public String id;
	public String imgurl;
	public String name;

	public QueryConfigsResult$VoicerInfo(JSONObject obj) {
		if (obj.containsKey("id")) {
			id = obj.getString("id");
		}
		if (obj.containsKey("imgurl")) {
			imgurl = obj.getString("imgurl");
		}
		if (obj.containsKey("name")) {
			name = obj.getString("name");
		}
	}
	
}
