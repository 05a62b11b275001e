/*
 * Ext payload of plain string fields identifying a ring show, its owner and activity.
 */
package com.iflytek.stat;

public class RingShowSimpleExt extends Ext{
 	public String name;
 	public String id;
 	public String wkNo;//铃声秀编号
 	public String wkName;//铃声秀名字
 	public String showername;
 	public String showerid;//秀机主id
 	public String showersex;//秀机主性别
 	
 	public String activityid;//参与活动id
}
