/*
 * Ext subclass with two public strings, suc and fail, both null until set.
 */
package com.iflytek.stat;

public class DownLoadRetExt extends Ext {

	public String suc;// 成功资源id
	public String fail;// 失败资源id

}
