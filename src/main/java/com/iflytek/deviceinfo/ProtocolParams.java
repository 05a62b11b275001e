/*
 * Collects named string parameters in insertion order for the request builders, which turn each
 * entry into a child of param or a JSON key. Each add method stores its value as text, and
 * getParams hands out the live list.
 */
package com.iflytek.deviceinfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 参数信息, 对应xml协议包的param节点
 * 
 * 
 */
public class ProtocolParams implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<ProtocolParams.ProtocolParam> mParams = new ArrayList<ProtocolParams.ProtocolParam>();
	
	public void addIntParam(String paramName, int value) {		
		mParams.add(new ProtocolParams.ProtocolParam(this, paramName, String.valueOf(value)));
	}
	
	public void addStringParam(String paramName, String value) {		
		mParams.add(new ProtocolParams.ProtocolParam(this, paramName, value));
	}
	
	/**
	 * A null name or value drops the parameter silently; otherwise a&b is stored as
	 * <![CDATA[a&b]]>.
	 */
	public void addStringCDATAParam(String paramName, String value) {
		if(paramName == null || value==null) return;
		value = "<![CDATA["+value+"]]>";
		mParams.add(new ProtocolParams.ProtocolParam(this, paramName, value));
	}
	
	public void addBooleanParam(String paramName, boolean value) {		
		mParams.add(new ProtocolParams.ProtocolParam(this, paramName, value ? "true" : "false"));
	}
	
	public void addDateParam(String paramName, Date value) {		
		mParams.add(new ProtocolParams.ProtocolParam(this, paramName, DateFormatUtil.now()));
	}
	
	public ArrayList<ProtocolParams.ProtocolParam> getParams() {		
		return mParams;
	}

	// 自定义的类型
	public static class ProtocolParam implements Serializable {		
		private static final long serialVersionUID = 1L;
		/**
		 * Back reference to the creating collection; serializing a param therefore also serializes
		 * its owner and all the owner's params.
		 */
		final ProtocolParams owner;
		public String Name;
		public String Value;

		public ProtocolParam(ProtocolParams owner, String name, String value) {
			this.owner = owner;
			Name = name;
			Value = value;
		}
	}
}
