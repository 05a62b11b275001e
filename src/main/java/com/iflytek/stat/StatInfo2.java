/*
 * A ServerInfo built from duration, request name and result that also carries the server's return
 * code and an optional info string.
 */
package com.iflytek.stat;

/**
 * 一次请求的统计信息：耗时、请求名、返回结果和服务器返回码
 */
public class StatInfo2 extends ServerInfo {
	private static final long serialVersionUID = 1L;

	/** 服务器返回码 */
	public String code;

	/** 随统计上报的附加信息 */
	public String mInfo;

	public StatInfo2(String dur, String reqname, String resobj, String code) {
		super(dur, reqname, resobj);
		this.code = code;
	}
}
