package com.iflytek.deviceinfo;

import java.io.Serializable;

// 自定义的类型
public class ProtocolParams$ProtocolParam implements Serializable {		
	private static final long serialVersionUID = 1L;
	/**
	 * The containing ProtocolParams, kept so that a serialized param also carries its owner.
	 */
	final ProtocolParams owner;
	/**
	 * Used as the element or key name as is, with no check that it is a valid name.
	 */
	public String Name;
	public String Value;
	
	public ProtocolParams$ProtocolParam(ProtocolParams owner, String name, String value) {
		this.owner = owner;
		Name = name;
		Value = value;
	}
}
