/*
 * Maps a voicer id to its image URL and name, each copied from a JSON object when its key exists.
 * QueryConfigsResult.getVoicerPic looks up imgurl by id.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class QueryConfigsResult$VoicerInfo implements Serializable {
    
	private static final long serialVersionUID = 1L;
	
	
	public String id;
	public String imgurl;
	public String name;
	
	public QueryConfigsResult$VoicerInfo(JSONObject serialJsonObject) {
	    if (serialJsonObject.containsKey("id")){
	        id = serialJsonObject.getString("id");
	    }
	    
	    if (serialJsonObject.containsKey("imgurl")){
	        imgurl = serialJsonObject.getString("imgurl");
	    }
	    
	    if (serialJsonObject.containsKey("name")){
	        name = serialJsonObject.getString("name");
	    }
	}
}
