package com.iflytek.phoneshow.player;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Collects protocol parameters as an ordered list of name/value string pairs; the typed add
 * methods turn ints and booleans into text.
 */
public class ProtocolParams implements Serializable{

	private static final long serialVersionUID = 1L;

	private ArrayList<ProtocolParam> mParams = new ArrayList<ProtocolParam>();

	public ProtocolParams() {

	}

	public void addIntParam(String name, int value) {
		mParams.add(new ProtocolParam(name, String.valueOf(value)));
	}

	public void addStringParam(String name, String value) {
		mParams.add(new ProtocolParam(name, value));
	}
	
	/**
	 * Skips the pair when name or value is null; otherwise the value is wrapped, so "a<b" is
	 * stored as "<![CDATA[a<b]]>".
	 */
	public void addStringCDATAParam(String name, String value) {
		if (name == null || value == null)
			return ;
		
		StringBuilder cdataValue = new StringBuilder();
		cdataValue.append("<![CDATA[");
		cdataValue.append(value);
		cdataValue.append("]]>");
		
		mParams.add(new ProtocolParam(name, cdataValue.toString()));
	}

	public void addBooleanParam(String name, boolean value) {
		mParams
				.add(new ProtocolParam(name, value ? "true" : "false"));
	}

	/**
	 * Returns the live list, so changes made through it affect these parameters.
	 */
	public ArrayList<ProtocolParam> getParams() {
		return mParams;
	}

	public class ProtocolParam implements Serializable{

		private static final long serialVersionUID = 1L;
		
		public String Name;
		public String Value;

		public ProtocolParam(final String name,
				final String value) {
			Name = name;
			Value = value;
		}
	}
}
