/*
 * Builds one TTS sample from a fastjson object, leaving fields null for missing keys. defaultText
 * keeps the text as loaded, so text can change later while the original stays available.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TTSSample implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String text;
	public String defaultText;
	public String backaudio;
	public String sampleaudio;
	public String duration;		//试音时长
	public String isdef;  //是否为默认TTS文本
	
	/**
	 * True only when isdef is "1"; null or any other value gives false.
	 */
	public boolean isDefaultSample(){
		return ("1").equals(isdef);
	}

	public TTSSample() {
		super();
	}

	/**
	 * A null item throws NullPointerException at the first containsKey; a present key with a null
	 * value stores null.
	 */
	public TTSSample(JSONObject item) {
		if (item.containsKey("id")) {
			this.id = item.getString("id");
		}
		if (item.containsKey("name")) {
			this.name = item.getString("name");
		}
		if (item.containsKey("text")) {
			this.text = item.getString("text");
			this.defaultText = this.text;
		}
		if (item.containsKey("backaudio")) {
			this.backaudio = item.getString("backaudio");
		}
		if (item.containsKey("sampleaudio")) {
			this.sampleaudio = item.getString("sampleaudio");
		}
		if(item.containsKey("duration")){
			this.duration = item.getString("duration");
		}
		if(item.containsKey("isdef")){
			this.isdef = item.getString("isdef");
		}
	}
}
