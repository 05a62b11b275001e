/*
 * Holds one ringtone statistics record: which ringtone, on which page and object, and which
 * operation, in the opt field inherited from BaseStat. Three constructors fill it from plain
 * strings, from a local AudioInfo, or from a server RingResItem. Each copies the page and object
 * codes verbatim and takes the ringtone fields from whatever source it is given. The OT_, OPT_ and
 * PID_ constants are the string codes callers pass for ot, opt and pid.
 */
package com.iflytek.stat;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.AudioInfo;

/**
 * <p>
 * Title:RingStat.java
 * </p>
 * <p>
 * Description: 铃音统计相关实体
 * </p>
 */
public class RingStat extends BaseStat {
	private static final long serialVersionUID = 2242465706036274831L;
	public String tid; // 铃音ID
	public String tnm; // 铃音名称
	public String ttime; // 铃音时间
	public String turl; // 铃音地址
	public String pid; // 页面ID
	public String pn;// 页面名称
	public String ot; // 页面对象
	public String oid; // 对象ID
	public String onm; // 对象名称
	/**
	 * clid through opdt are not set by any constructor here; they stay null unless the public
	 * field is assigned directly.
	 */
	public String clid; // 分类ID
	public String clnm; // 分类名称
	public String trv; // 铃音评价
	public String lsid; // 免费榜ID
	public String lsnm; // 免费榜名称
	public String cmid; // 文化推送ID
	public String cmnm; // 文化推送名称
	public String tlb; // 标签
	public String opdt; // 操作时间

	/**
	 * OT_ codes are passed as the ot constructor argument and stored exactly as given.
	 */
	public static String OT_SEEKRING = "1";
	public static String OT_VIDEO_ALBUM = "2";
	public static String OT_NOR_ALBUM = "3";
	public static String OT_SUIT = "4";
	public static String OT_SINGLE_ALBUM = "5";
	public static String OT_PROG = "6";
	public static String OT_ACT = "7";
	public static String OT_EXC_MAINPAGE = "8";
	public static String OT_MSG = "9";
	public static String OT_RING_DETAIL = "10";
	public static String OT_CUR_RING_REC = "11";
	public static String OT_RANK = "12";
	public static String OT_CATEGORY = "13";
	public static String OT_CHOICE_RING = "14";
	public static String OT_MY_DOWNLOAD = "15";
	public static String OT_MY_WORKS = "16";
	public static String OT_MY_STOREING = "17";

	/**
	 * OPT_ codes are passed as the opt constructor argument and written to the inherited opt
	 * field; they need not be consecutive: "1", "10" and "11" are not defined here, and one-key
	 * suit success uses "116".
	 */
	public static String OPT_PLAY = "2";
	public static String OPT_SET_CR_SUCCESS = "3";
	public static String OPT_SET_RING_SUCCESS = "4";
	public static String OPT_CLICK_DOWNLOAD = "5";
	public static String OPT_LIKE = "6";
	public static String OPT_SET_ALRAM_SUCCESS = "7";
	public static String OPT_SET_SMS_SUCCESS = "8";
	public static String OPT_COMMENT = "9";

	public static String OPT_ENTER_DETAIL = "12";
	public static String OPT_SHARE_WX = "13";
	public static String OPT_SHARE_WX_CIRCLE = "14";
	public static String OPT_SHARE_QQ = "15";
	public static String OPT_SHARE_SINA = "16";
	public static String OPT_SHARE_TX_WB = "17";
	public static String OPT_RENREN = "18";
	public static String OPT_SHARE_SMS = "19";
	public static String OPT_SHARE_QZONE = "20";

	public static String OPT_SET_OPTCR = "21";
	public static String OPT_ORDER_DIYRING = "22";
	public static String OPT_SET_CONTACT_RING = "23";
	public static String OPT_CLICK_SET_DIYRING = "24";
	public static String OPT_CLICK_SET_RING = "25";
	public static String OPT_CLICK_SET_ALRAM = "26";
	public static String OPT_CLICK_SET_SMS = "27";
	public static String OPT_CLICK_SET_OPT_CR = "28";

	public static String OPT_PLAY_VIDEO = "29";

	public static String OPT_ONE_KEY_SET_SUIT_SUCCESS = "116";

	public static String OPT_ONCLICK_FREE_SEND = "30";

	public static String OPT_DELETE = "31";

	public static String OPT_CANCEL_LIKE = "32";
	public static String OPT_CLICK_SET = "33";
	public static String OPT_DOWNLOAD_COMPLETE = "34";
	public static String OPT_SHARE = "35";

	// 在线铃音
	public RingStat(String tid, String tnm, String ttime, String turl,
			String pid, String ot, String oid, String onm, String opt) {
		// Copies every argument unchanged, with no null checks; pn and the fields from clid onward
		// stay null.
		this.tid = tid;
		this.turl = turl;
		this.tnm = tnm;
		this.ttime = ttime;

		this.pid = pid;
		this.ot = ot;
		this.oid = oid;
		this.onm = onm;
		this.opt = opt;
	}

	// 本地T9铃音相关
	public RingStat(AudioInfo ringInfo, String pid, String ot, String oid,
			String onm, String opt) {
		// A null AudioInfo leaves turl and tnm null but still records the page, object and
		// operation; tid, ttime and pn are never set on this path.
		if (ringInfo != null) {

			this.turl = ringInfo.mPath;
			this.tnm = ringInfo.getTitle();
		}

		this.pid = pid;
		this.ot = ot;
		this.oid = oid;
		this.onm = onm;
		this.opt = opt;
	}

	public RingStat(RingResItem ringInfo, String pid, String pn, String ot,
			String oid, String onm, String opt) {
		// Same null guard: with a null item, tid, turl, tnm and ttime stay null while pn and the
		// codes below are still copied.
		if (ringInfo != null) {
			this.tid = ringInfo.getId();
			this.turl = ringInfo.getAudioUrl();
			this.tnm = ringInfo.getTitle();
			this.ttime = ringInfo.mCreatedTime;
		}

		// Only this constructor records the page name pn.
		this.pid = pid;
		this.pn = pn;
		this.ot = ot;
		this.oid = oid;
		this.onm = onm;
		this.opt = opt;
	}

	/**
	 * 大类别 PID
	 */
	// 推荐
	public static final String PID_RECOMMEND = "1";
	// 独家
	public static final String PID_EXCLUSIVE = "2";
	// 淘铃声moudle
	public static final String PID_TAORING = "3";
	// 找铃声(本地找铃声)
	public static final String PID_SEEKRING = "4";
	// 我的
	public static final String PID_MINE = "5";
	// 搜索
	public static final String PID_SEARCH = "6";
	// 消息盒子
	public static final String PID_MSG = "7";
	/**
	 * PID_ codes, unlike the OT_ and OPT_ codes, are final, and they go into pid through each
	 * constructor's pid argument.
	 */
	public static final String PID_DIY_SQUARE = "8";
	// 铃音套装
	public static final String PID_SUIT = "9";
	// 铃音达人
	public static final String PID_TALENTS = "10";
	// 分类
	public static final String PID_CATEGORY = "11";
	// 排行榜页面
	public static final String PID_RANKTOP = "12";
	// 精选
	public static final String PID_JINGXUAN = "13";
	// 首页精选banner
	public static final String PID_CHOICE_BANNER = "14";
	// 精选病毒
	public static final String PID_CHOICE_LABEL = "15";
	// 精选铃音
	public static final String PID_CHOICE_RING = "16";
	// 精选专辑
	public static final String PID_CHOICE_ALBUM = "17";
	// 精选排行榜 top数据
	public static final String PID_CHOICE_RANKTOP = "18";
	// 精选热门歌单
	public static final String PID_CHOICE_HOTCOLUMN = "19";
	// 精选全部分类
	public static final String PID_CHOICE_ALLCATEGORY = "20";
	// 原创推荐
	public static final String PID_CHOICE_ORIGINAL = "21";
	// 免费铃音主题
	public static final String PID_SPEAKER_THEME = "22";
	/** 播主栏目统计 */
	public static final String PID_COLUMN = "23";
}
