/*
 * Holds a search hint split into prefix, hot word and suffix. Plain text goes into the prefix, and
 * JSON keys that are missing leave their fields null.
 */
package com.iflytek.ui.search.searchhint;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SearchHint implements Serializable{
	public String	mHintPer;	//搜索关键字前缀
	public String	mHintWord;	//热词
	public String	mHintSuf;	//搜索关键字后缀
	
	public SearchHint(String hintWordStr)
	{
		mHintPer 	=	hintWordStr;
		mHintWord	=	"";
		mHintSuf	=	"";
	}
	
	public SearchHint(JSONObject obj){
		if(obj.containsKey("pre")) mHintPer = obj.getString("pre");
		if(obj.containsKey("word")) mHintWord = obj.getString("word");
		if(obj.containsKey("suf")) mHintSuf = obj.getString("suf");
	}
}
