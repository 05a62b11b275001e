/*
 * Log record of type "70003" for which page or list the user opened. opt takes an OPT_* code, and
 * cont and opnm are stored as given.
 */
package com.iflytek.stat;

/**
 * 你有新消息统计
 * 
 */
public class CheckStat extends BaseStat {
	/** 查看最新消息 */
	public static final String OPT_CHECK_MSG = "1";
	/** 查看心情订阅 */
	public static final String OPT_CHECK_DYM = "3";
	/** 查看我创作的彩铃 */
	public static final String OPT_CHECK_MY_CREATE = "4";
	/** 查看我的彩铃 */
	public static final String OPT_CHECK_MY_COLORRING = "5";
	/** 查看我喜欢的 */
	public static final String OPT_CHECK_MY_LIKE = "6";
	/** 查看我下载的 */
	public static final String OPT_CHECK_MY_DOWNLOAD = "7";
	/** 进入设置页面 */
	public static final String OPT_SETTINGS = "9";

	private static final long serialVersionUID = 3778689487883072175L;

	public String cont;
	public String opnm;

	/**
	 * opt is inherited, so the constructor sets it alongside this class's own two fields.
	 */
	public CheckStat(String opt, String cont, String opnm) {
		this.opt = opt;
		this.cont = cont;
		this.opnm = opnm;
	}

	@Override
	protected String getType() {
		return "70003";
	}
}
