package com.iflytek.stat;

/**
 * 拾音管控日志
 */
public class DiyStat extends BaseStat {
	/** 1 tts **/
	public static final String SRC_TTS = "1";
	/** 2 rec */
	public static final String SRC_REC = "2";
	/** 3 local **/
	public static final String SRC_LOCAL = "3";

	/** 1 播放 **/
	public static final String OPT_PLAY = "1";
	/** 2 点击设置微信朋友圈 **/
	public static final String OPT_SHARE_WX_EDITED = "2";
	/** 3 点击保存到微信朋友圈 **/
	public static final String OPT_SHARE_WX_CIRLE_EDITED = "3";
	/** 4 点击设置QQ好友 **/
	public static final String OPT_SHARE_QQ_EDITED = "4";
	/** 5 点击保存QQ空间 **/
	public static final String OPT_SHARE_QZONE_EDITED = "5";
	/** 6 点击新浪微博 **/
	public static final String OPT_SHARE_SINA_EDITED = "6";
	/** 7 设为彩铃 **/
	public static final String OPT_SET_CR = "7";
	/** 8 设置铃声 **/
	public static final String OPT_SET_RING = "8";
	/** 9 设置闹钟 **/
	public static final String OPT_SET_ALARM = "9";
	/** 10 保存联系人短信 **/
	public static final String OPT_SET_SMS = "10";
	/** 11 保存到我创作的彩铃 **/
	public static final String OPT_SAVE = "11";
	/** 12 保存到我创作的彩铃 **/
	public static final String OPT_SAVE_EDITED = "12";
	/** 13 微信好友 **/
	public static final String OPT_SHARE_WX = "13";
	/** 14 微信朋友圈 **/
	public static final String OPT_SHARE_WX_CIRLE = "14";
	/** 15 QQ好友 **/
	public static final String OPT_SHARE_QQ = "15";
	/** 16 QQ空间 **/
	public static final String OPT_SHARE_QZONE = "16";
	/** 17 新浪微博 **/
	public static final String OPT_SHARE_SINA = "17";

	/**
	 * Value 18 is not defined here; this constant uses 19.
	 */
	public static final String OPT_SELECT_LOCAL_AUDIO = "19";

	private static final long serialVersionUID = 921119369538935093L;

	/**
	 * 插件2格式日志
	 * 
	 * @param src
	 *            音频来源tts
	 * @param oid
	 *            音频资源主键
	 * @param onm
	 *            音频原名称
	 * @param tid
	 *            编辑主键
	 * @param turl
	 *            音频资源地址受用户编辑影响
	 * @param tnm
	 *            编辑后音频资源名称
	 * @param opt
	 */
	public DiyStat(String src, String oid, String onm, String tid, String turl,
			String tnm, String opt) {
		// src takes one of the SRC_ constants and opt one of the OPT_ constants.
		this.src = src;
		this.oid = oid;
		this.onm = onm;
		this.tid = tid;
		this.turl = turl;
		this.tnm = tnm;
		this.opt = opt;
	}

	public String src;
	public String oid;
	public String onm;
	public String tid;
	public String turl;
	public String tnm;
	public String vid;
	public String vn;

	@Override
	protected String getType() {
		return "70016";
	}
}
