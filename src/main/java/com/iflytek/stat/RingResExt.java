package com.iflytek.stat;

/**
 * Ring details attached to a record's ext list. The can* flags are "1" or "0" strings, not
 * booleans.
 */
public class RingResExt extends Ext{
	public String ringname;//铃音名称
	public String singername;//歌手名称
	public String audiourl;//铃音url
	public String desc;//铃音描述
	public String cansetcolorring;//是否可以设彩铃，1-可以；0-不可以
	public String cansetlocal;//是否可以设本地铃声，1-可以；0-不可以
	public String canshare;//是否可以分享，1-可以；0-不可以
}
