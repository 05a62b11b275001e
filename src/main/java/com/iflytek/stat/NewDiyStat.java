/*
 * Log record of type "70013" for the DIY ring show. It ties a user action (opt, one of the OPT_*
 * codes) to where it happened: pt, a PT_* code, with topic pid and pn. It also records the theme
 * ring (thmid, thmnm), further ids and names in actid, actnm, wkid, wknm and wkurl, and the audio
 * source mkt. Every code is a string, not a number.
 */
package com.iflytek.stat;

/**
 * DIY秀统计
 */
public class NewDiyStat extends BaseStat {
	/** 1 选曲banner **/
	public static final String PT_CHOICE_BANNER = "1";
	/** 2 彩铃广场 */
	public static final String PT_DIYSQUARE = "2";

	/** 1 创作 **/
	public static final String OPT_CREATE_WORK = "1";
	/** 2 播放 **/
	public static final String OPT_PLAY = "2";
	/** 3 暂停 >1s **/
	public static final String OPT_PAUSE = "3";
	/** 4 编辑完成点击设置彩铃 **/
	public static final String OPT_CLICK_SETCOLORRING = "4";
	/** 5 设置彩铃取消 **/
	public static final String OPT_SETCOLORRING_CANCEL = "5";
	/** 6 设置彩铃确认 **/
	public static final String OPT_SETCOLORRING_CONFIRM = "6";
	/** 7 弹窗选择设置(运营商彩铃) **/
	@Deprecated
	public static final String OPT_SETOPTCOLORRING = "7";
	/** 8 弹窗选择设置-取消(运营商彩铃) **/
	@Deprecated
	public static final String OPT_SETOPTCOLORRING_CANCEL = "8";
	/** 9 弹窗选择设置-确认(运营商彩铃) **/
	@Deprecated
	public static final String OPT_SETOPTCOLORRING_CONFIRM = "9";
	/** 10 设置铃声 **/
	public static final String OPT_SETRINGTONE = "10";
	/** 11 设置闹钟 **/
	public static final String OPT_SETALARM = "11";
	/** 12 保存短信 **/
	public static final String OPT_SETSMS = "12";
	/** 13 设置联系人铃声 **/
	public static final String OPT_SETCONTACT_RING = "13";
	/** 14 微信好友 **/
	public static final String OPT_SHARE_WX = "14";
	/** 15 微信朋友圈 **/
	public static final String OPT_SHARE_WXCIRCLE = "15";
	/** 16 QQ好友 **/
	public static final String OPT_SHARE_QQ = "16";
	/** 17 QQ空间 **/
	public static final String OPT_SHARE_QQZONE = "17";
	/** 18 新浪微博 **/
	public static final String OPT_SHARE_SINA = "18";
	/** 19 腾讯微博 **/
	public static final String OPT_SHARE_TXWB = "19";
	/** 20 分享短信 **/
	public static final String OPT_SHARE_SMS = "20";
	/** 21 分享按钮取消 **/
	public static final String OPT_CANCEL_SHARE = "21";
	/** 22 点赞 **/
	public static final String OPT_PRAISE = "22";
	/** 23 评论 **/
	public static final String OPT_COMMENT = "23";
	/** 24 lis请求 **/
	public static final String OPT_ENJOY = "24";
	/** 25 查看图文详情 **/
	public static final String OPT_CHECK_DETAIL = "25";
	/** 26 打开彩铃弹窗 **/
	public static final String OPT_OPEN_DIYRING = "26";
	/** 27 打开彩铃弹窗－取消按钮 **/
	public static final String OPT_OPEN_DIY_RING_CANCEL = "27";
	/** 28 打开彩铃弹窗－确认按钮 **/
	public static final String OPT_OPEN_DIY_RING_CONFIRM = "28";
	/** 29 查看彩铃详情-铃声 **/
	public static final String OPT_CHECK_THEME = "29";
	/** 31 发表到主题彩铃or原声彩铃 */
	public static final String OPT_POST_TO_THEMEORDAT = "31";

	/**
	 * Codes for mkt, which the constructor's javadoc calls the original audio resource. Only these
	 * five values are defined here.
	 */
	public static final String MKT_TTS = "1";
	public static final String MKT_RECORD = "2";
	public static final String MKT_RECORD_VC = "3";
	public static final String MKT_RECORD_VCM = "4";
	public static final String MKT_LOCAL = "5";

	private static final long serialVersionUID = 1679006744345375953L;

	/**
	 * All eleven fields declared here are public, and the constructor writes each one once; opt
	 * comes from the superclass.
	 */
	public String thmid;
	public String thmnm;
	public String actid;
	public String actnm;
	public String wkid;
	public String wknm;
	public String wkurl;
	public String mkt;
	public String pt;
	public String pid;
	public String pn;

	/**
	 * diy格式日志
	 * 
	 * @param pt
	 *            1banner2广场
	 * @param pid
	 *            专题主键
	 * @param pn
	 *            专题名称
	 * @param thmid
	 *            主题彩铃主键
	 * @param thmnm
	 *            主题彩铃名称
	 * @param mkt
	 *            原音资源
	 * @param opt
	 *            操作类型
	 */
	public NewDiyStat(String pt, String pid, String pn, String thmid,
			String thmnm, String actid, String actnm, String wkid,
			String wknm, String wkurl, String mkt, String opt) {
		// Arguments are positional and all strings, in the order pt, pid, pn, thmid, thmnm, actid,
		// actnm, wkid, wknm, wkurl, mkt, opt. Swapping two of them still compiles, and this
		// constructor accepts null for any of them.
		this.pt = pt;
		this.pid = pid;
		this.pn = pn;
		this.thmid = thmid;
		this.thmnm = thmnm;
		this.actid = actid;
		this.actnm = actnm;
		this.wkid = wkid;
		this.wknm = wknm;
		this.wkurl = wkurl;
		this.mkt = mkt;
		this.opt = opt;
	}

	@Override
	protected String getType() {
		// Fixed type code that marks every record of this class as a DIY show log.
		return "70013";
	}
}
