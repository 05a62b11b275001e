/*
 * Reply to saving a work: the work number, the coins earned, the download link, and the
 * effective-time flag and tip, all kept as strings.
 */
package com.iflytek.http.protocol.savework;

import com.iflytek.http.protocol.BaseResult;

public class SaveWorkResult extends BaseResult {
	private static final long serialVersionUID = 1295071185970909914L;
	
	/**
	 * 作品编号(wkno)
	 */
	public String mWorkNo;
	/**
	 * 用户获得的铃币数
	 */
	public String mCoin;
	/**
	 * 彩铃下载地址
	 */
	public String mShareUrl;
	/**
	 * 1：可修改生效时间
	 * 0：不可修改生效时间
	 */
	public String mEfftime;
	/**
	 * 设置生效时间提示（mEftips为“1”时，有效）
	 */
	public String mEfftips;
}
