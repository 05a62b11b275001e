package com.iflytek.stat;

import com.iflytek.config.AppConfig;
import com.iflytek.ui.MyApplication;

public class ErrStat extends BaseStat {
	public static final String ET_AUDIO = "1";
	public static final String ET_REQ = "2";
	public static final String ET_PIC = "3";
	public static final String ET_DOWN = "4";
	public static final String ET_VIDEO = "5";
	public static final String ET_EX = "6";

	public static final String INFO_DEF = "0";// 默认
	public static final String INFO_NORET = "1";// 无返回
	public static final String INFO_TIMEOUT = "2";// 超时
	public static final String INFO_RETERR = "3";// 返回异常
	public static final String INFO_NONET = "4";// 无网络
	public static final String INFO_PLAYERR = "5";// 播放失败
	public static final String INFO_DECODEPIC = "6";// 图片解码失败
	public static final String INFO_RETPARSE = "7";// 返回结果解析失败

	public String dip;
	/**
	 * Filled from the application instance when the object is created, so that instance must
	 * already exist.
	 */
	public String sip = MyApplication.getInstance().cityName;
	/** 错误类型 **/
	public String et;
	/** 错误信息 **/
	public String info;
	/** 错误请求对象 **/
	public String obj;
	/** 响应码 **/
	public String cd;
	/** 请求参数 **/
	public String pz;
	/** 请求头 **/
	public String qt;
	/** 异常堆栈信息 **/
	public String ex;
	/** 请求参数结果 **/
	public String ri;
	/** 请求失败参数 **/
	public String f;
	/** google上传数据 **/
	public String rql;
	/** ggoole返回数据 **/
	public String rsl;
	/** 0其他1无网2wifi3wap4wan **/
	public String net;

	/**
	 * 
	 * @param et
	 *            错误类型
	 * @param info
	 *            错误信息
	 * @param obj
	 *            错误请求对象
	 * @param cd
	 *            响应码
	 * @param pz
	 *            请求参数
	 * @param qt
	 *            请求头
	 * @param ex
	 *            异常堆栈信息
	 * @param ri
	 *            请求参数结果
	 * @param f
	 *            请求失败参数
	 * @param rql
	 *            google上传数据
	 * @param rsl
	 *            ggoole返回数据
	 */
	public ErrStat(String et, String info, String obj, String cd, String pz,
			String qt, String ex, String ri, String f, String rql, String rsl) {
		super();
		this.et = et;
		this.info = info;
		this.obj = obj;
		this.cd = cd;
		this.pz = pz;
		this.qt = qt;
		this.ex = ex;
		this.ri = ri;
		this.f = f;
		this.rql = rql;
		this.rsl = rsl;
		// Only wifi and 3 are ever chosen here, so any non-wifi network is logged as 3; a null
		// network type would throw.
		if (AppConfig.getInstance().getNetworkType().equalsIgnoreCase("wifi")) {
			this.net = "2";
		} else {
			this.net = "3";
		}
	}

	@Override
	protected String getType() {
		return "70018";
	}

}
