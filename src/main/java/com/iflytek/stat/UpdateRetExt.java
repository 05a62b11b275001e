/*
 * Ext subclass with two string fields, update and newuser, null until set.
 */
package com.iflytek.stat;

public class UpdateRetExt extends Ext {

	/**更新结果*/
	public String update;
	/**是否新用户*/
	public String newuser;
}
