/*
 * Ext subclass of seven public string fields, all null until a caller assigns them.
 */
package com.iflytek.stat;

public class SeekRingSimpleExt extends Ext {

	public String userId;
	public String userName;
	/** 资源 id*/
	public String id;
	public String desc;
	public String appendDesc;
	public String rewards;
	public String userPicUrl;
}
