/*
 * Serializable holder of three strings, a request's duration, name and result, all set once by the
 * constructor.
 */
package com.iflytek.stat;

import java.io.Serializable;

public class ServerInfo implements Serializable {

	/** 请求耗时 */
	public String dur;
	/** 请求名称 */
	public String reqname;
	/** 返回结果 */
	public String resobj;

	public ServerInfo(String dur, String reqname, String sc) {
		this.dur = dur;
		this.reqname = reqname;
		// The third constructor argument, sc, is stored as resobj.
		this.resobj = sc;
	}
}
