/*
 * Adds public string fields for a ring's name, singer, description, audio URL and permission flags
 * to Ext.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.Ext;

public class RingResExt extends Ext{
	public String cansetcolorring;
	public String cansetlocal;
	public String canshare;
	public String ringname;
	public String singername;
	public String desc;
	public String audiourl;
}
