/*
 * Reply to sharing a work: the share's unique id and its URL, both kept as strings.
 */
package com.iflytek.http.protocol.s_work_sh;

import com.iflytek.http.protocol.BaseResult;

public class SaveWorkShareResult extends BaseResult {
	private static final long serialVersionUID = 2304992342462154816L;
	/**
	 * 本次分享唯一标识
	 */
	public String shrno;
	/**
	 * 分享URL地址
	 */
	public String shrurl;
}
