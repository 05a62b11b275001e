/*
 * An error statistic record with a fixed type code. It is filled from the constructor's arguments
 * plus the current network address and connection type.
 */
package com.iflytek.phoneshow.player;

import com.iflytek.phoneshow.service.CallShowService;

public class ErrStat extends BaseStat {
	public static final String INFO_DEF = "0";
	public static final String INFO_NORET = "1";
	public static final String INFO_TIMEOUT = "2";
	public static final String INFO_RETERR = "3";
	public static final String INFO_NONET = "4";
	public static final String INFO_PLAYERR = "5";
	public static final String INFO_DECODEPIC = "6";
	public static final String INFO_RETPARSE = "7";

	// 错误类型：1-音乐异常，2-请求异常，3-图片异常，4-下载异常，5-视频异常，6-其他异常
	public static final String ET_AUDIO = "1";
	public static final String ET_REQ = "2";
	public static final String ET_PIC = "3";
	public static final String ET_DOWN = "4";
	public static final String ET_VIDEO = "5";
	public static final String ET_EX = "6";
	/**
	 * Public fields filled by the constructor; all come straight from its arguments except sip and
	 * net, which it derives.
	 */
	public String et, info, obj, cd, pz, qt, ex, sip, dip, ri, f, net, rql,
			rsl;

	public ErrStat(String mEt, String mInfo, String mObj, String mCd,
			String mPz, String mQt, String mEx, String mRi, String mF,
			String mRql, String mRsl) {
		// The source address comes from the service singleton when the record is created, so it
		// reflects the address in use at that moment.
		this.sip = CallShowService.getInstance().getNetIP();
		this.et = mEt;
		this.info = mInfo;
		this.obj = mObj;
		this.cd = mCd;
		this.pz = mPz;
		this.qt = mQt;
		this.ex = mEx;
		this.ri = mRi;
		this.f = mF;
		this.rql = mRql;
		this.rsl = mRsl;
		// A network type equal to wifi, ignoring case, gives "2"; every other type gives "3".
		if (ApplicationConfig.getInstance().getNetworkType()
				.equalsIgnoreCase("wifi")) {
			this.net = "2";
		} else
			this.net = "3";
	}

	@Override
	protected String getType() {
		return "70018";
	}
}
