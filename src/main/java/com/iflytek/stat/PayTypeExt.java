/*
 * Ext subclass with an int type and four string fields that callers assign directly.
 */
package com.iflytek.stat;

public class PayTypeExt extends Ext {

	// 购买类型
	public int type;
	public String actid;
	public String actnm;
	public String fee;
	public String diystatus;
}
