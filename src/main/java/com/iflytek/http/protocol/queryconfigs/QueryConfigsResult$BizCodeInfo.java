/*
 * Holds one business instruction rule read from a JSON object: the access number, prefix, suffix
 * and code length, each copied only when its key is present.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.utility.NumberUtils;

import java.io.Serializable;

public class QueryConfigsResult$BizCodeInfo implements Serializable{
	private static final long serialVersionUID = 7045352997372701336L;

	public QueryConfigsResult$BizCodeInfo(JSONObject serialJsonObject){
		if(serialJsonObject.containsKey("accessno")){
			accessno = serialJsonObject.getString("accessno");
		}
		if(serialJsonObject.containsKey("prefix")){
			prefix = serialJsonObject.getString("prefix");
		}
		if(serialJsonObject.containsKey("suffix")){
			suffix = serialJsonObject.getString("suffix");
		}
		if(serialJsonObject.containsKey("codelen")){
			String len = serialJsonObject.getString("codelen");
			// codelen arrives as a string and goes through NumberUtils.parseInt with fallback 0;
			// an absent key also leaves it at 0.
			codelen = NumberUtils.parseInt(len,0);
		}
	}
	
	public String accessno;
	public String prefix;
	public String suffix;
	public int codelen;
}
