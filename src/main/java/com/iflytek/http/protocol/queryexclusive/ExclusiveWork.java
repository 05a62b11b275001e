/*
 * Serializable value bean for one exclusive work, holding its id, type, name, image address and
 * description as strings, filled either through the full constructor or through the setters.
 */
package com.iflytek.http.protocol.queryexclusive;

import java.io.Serializable;

/**
 * 专享作品
 */
public class ExclusiveWork implements Serializable{

	/**
	 * A fixed serialVersionUID keeps stored instances readable while this value stays the same.
	 */
	private static final long serialVersionUID = -4974259293476267231L;
	
	String excWorkId;  //专注作品编号 
	String excWorkType;  //作品类型 
	String excWorkName;  //作品名称 
	String excWorkImgUrl;  //作品配图 
	String excWorkDesc;  //作品描述 
	
	public ExclusiveWork() {
		super();
	}

	/**
	 * Stores all five arguments as given, with no checks, so null or empty strings are kept
	 * unchanged.
	 */
	public ExclusiveWork(String excWorkId, String excWorkType,
			String excWorkName, String excWorkImgUrl, String excWorkDesc) {
		super();
		this.excWorkId = excWorkId;
		this.excWorkType = excWorkType;
		this.excWorkName = excWorkName;
		this.excWorkImgUrl = excWorkImgUrl;
		this.excWorkDesc = excWorkDesc;
	}

	public String getExcWorkId() {
		return excWorkId;
	}

	public void setExcWorkId(String excWorkId) {
		this.excWorkId = excWorkId;
	}

	public String getExcWorkType() {
		return excWorkType;
	}

	public void setExcWorkType(String excWorkType) {
		this.excWorkType = excWorkType;
	}

	public String getExcWorkName() {
		return excWorkName;
	}

	public void setExcWorkName(String excWorkName) {
		this.excWorkName = excWorkName;
	}

	public String getExcWorkImgUrl() {
		return excWorkImgUrl;
	}

	public void setExcWorkImgUrl(String excWorkImgUrl) {
		this.excWorkImgUrl = excWorkImgUrl;
	}

	public String getExcWorkDesc() {
		return excWorkDesc;
	}

	public void setExcWorkDesc(String excWorkDesc) {
		this.excWorkDesc = excWorkDesc;
	}
	
	
}
