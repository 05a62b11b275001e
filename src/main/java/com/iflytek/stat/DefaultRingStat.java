/*
 * Log record of type "70007" for setting a default ring. opt picks incoming-call, notification or
 * alarm through the OPT_* codes. anm names the resource, and adir holds the setting outcome.
 */
package com.iflytek.stat;

/**
 * 默认铃声设置的上传生成日志
 */
public class DefaultRingStat extends BaseStat {
	private static final long serialVersionUID = 61121958698956671L;

	/** 来电铃声 **/
	public static final String OPT_PHONERING = "1";
	/** 通知铃声 **/
	public static final String OPT_SMS = "2";
	/** 闹钟铃声 **/
	public static final String OPT_ALARM = "3";

	public String adir;
	public String anm;

	/**
	 * 
	 * @param opt来电1通知2闹钟3
	 * @param anm资源名称
	 * @param adir设置结果1设置成功2不可设置
	 */
	public DefaultRingStat(String opt, String anm, String adir) {
		this.anm = anm;
		this.adir = adir;
		this.opt = opt;
	}

	@Override
	protected String getType() {
		return "70007";
	}
}
