/*
 * Ext subclass with two string fields, code and desc, null until set.
 */
package com.iflytek.stat;

public class WebjsExt extends Ext {

	/** 返回处理标示 */
	public String code;
	/** 返回结果描述 */
	public String desc;
}
