/*
 * Copies id, name, type and targetid from a Colres into the extra part of an album log entry.
 */
package com.iflytek.stat;

import com.iflytek.http.bean.Colres;

/**
 * 专辑日志格式中extr部分
 */
public class AlbumSimpleExt extends Ext {
	public String id;
	public String name;
	public String type;
	public String targetid;

	/**
	 * A null colres still yields a new instance, with all four fields left null.
	 */
	public static AlbumSimpleExt formatColres(Colres colres) {
		AlbumSimpleExt temp = new AlbumSimpleExt();
		if (colres != null) {
			temp.id = colres.id;
			temp.name = colres.name;
			temp.type = colres.type;
			temp.targetid = colres.targetid;
		}
		return temp;
	}
}
