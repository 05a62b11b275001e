/*
 * Network error statistic whose constructor fills every field from its arguments, apart from two
 * fixed values, and reports a fixed type code.
 */
package com.iflytek.stat;

public class NetErrStat extends BaseStat {
	public String target;
	public int et;
	public String en;
	public String rBody;
	public static final int ERR_ADDUSER_QUERY_TIMES = 32;// addUser 请求次数
	public static final int ERR_TYPE_PLAY_REQUEST_ERROR = 11;// 播放器返回url出错（异常）
	public static final int ERR_TYPE_PLAY_UNSUPPORT_FORMAT = 12;// 播放不支持格式
	public static final int ERR_TYPE_PLAY_PLAYER_ERR = 13;// 播放器(底层)错误

	public String apn;// carinfo
	public String req;// 请求参数
	public String rt;// 耗时
	public String version;
	public String os;// android:1
	public String ip;

	public NetErrStat(int et, String target, String en, String responseBody,
			String requestBody, int costtime, String ip, String apn) {
		this.et = et;
		this.target = target;
		this.en = en;
		this.rBody = responseBody;
		this.req = requestBody;
		// The integer cost time is stored as its decimal string, for example 1500 becomes "1500".
		this.rt = String.valueOf(costtime);
		this.ip = ip;
		// os and version are constants "1" and "2" whatever the arguments are.
		this.os = "1";
		this.version = "2";
		this.apn = apn;
	}

	@Override
	protected String getType() {
		// Every instance reports the same type code.
		return "70020";
	}

}
