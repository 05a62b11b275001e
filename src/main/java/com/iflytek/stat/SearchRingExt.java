/*
 * Builds search statistics payloads: public string fields plus code constants for several of them,
 * filled by four static getSearchExt overloads. Each overload creates a fresh instance and copies
 * the caller's strings into keyc, hkey, asikey, psrc, lenovopos and qtole. The three overloads
 * that take a SearchRingResult also copy its search id, keyword, type, total, tolerance and
 * keyword type when it is non-null. The overloads differ only in how the resource number, name and
 * singer get set. Fields no factory touches stay null, or at their defaults of "1" for srt and "0"
 * for correctkey.
 */
package com.iflytek.stat;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.utility.StringUtils;

public class SearchRingExt extends Ext {

	/** 搜索请求的唯一标识 请求参数*/
	public String ssid;
	/** 搜索关键词*/
	public String ikey;
	/** 搜索方式*/
	public String stype;
	/** 搜索返回结果总数*/
	public String srnm;

	/**
	 * Codes for sktp, but the factories fill sktp from result.mKeyWordType and never pick one of
	 * these.
	 */
	public static final String SKTP_UNKNOWN = "0";// 未知
	public static final String SKTP_TOP = "1";// 热搜
	public static final String SKTP_LABEL = "2";// 语义
	public static final String SKTP_TOP_LABEL = "3";// 热搜语义
	public static final String SKTP_NORMAL = "4";// 普通词条
	/** 关键词类型*/
	public String sktp;

	/**
	 * Codes for keyc, which every factory copies unchanged from its keyc argument.
	 */
	public static final String KEYC_HOT = "1";// 点击热搜
	public static final String KEYC_INPUT = "2";// 文本输入
	public static final String KEYC_CLICK_LENOVO = "3";// 点击联想词
	public static final String KEYC_CLICK_LABEL = "4";// 点击语义
	public static final String KEYC_CLICK_V_HOT = "5";// 点击v电台（发现页）
	public static final String KEYC_HIS = "6";// 历史
	public static final String KEY_FROM_VOICE = "7";// VOICE搜索结果的Ikey

	/** 行为触发点*/
	public String keyc;
	/** 热搜key*/
	public String hkey;

	/**
	 * Codes for psrc, declared out of numeric order; the thirteen values "1" to "13" are all
	 * distinct.
	 */
	public static final String PSRC_RANKDETAIL = "2";// RankDetail
	public static final String PSRC_REC = "5";// RecDetail
	public static final String PSRC_COLUMN = "3";// ColumnDetail
	public static final String PSRC_SEARCHTAB = "4";// 搜索词条Tab
	public static final String PSRC_MSG = "7";// 消息Tab
	public static final String PSRC_RINGCHECK = "6";// 红包送铃声
	public static final String PSRC_RELEASE_RINGMV = "8";// release 发现铃声、视频
	public static final String PSRC_HOME_COLRES = "1";// home_colorres
	public static final String PSRC_PREPUSHINFO = "9";// prepushinfo
	public static final String PSRC_HOME = "10";// HomeTab
	public static final String PSRC_DISCOVERY = "11"; // 发现tab
	public static final String PSRC_VOICE = "12"; // 语音搜索
	public static final String PSRC_ORIGINAL = "13"; // 语音原创
	/** 搜索来源*/
	public String psrc;

	/**
	 * Codes for stype, but the factories fill stype from result.mSearchType rather than choosing
	 * one of these.
	 */
	public static final String STYPE_TEXT = "1";// 文本
	public static final String STYPE_VOICE = "2";// 语音
	public static final String STYPE_HENG = "3";// 歌名歌词混合
	public static final String STYPE_ORIGIN = "4";// 手动进入首页搜索框
	public static final String STYPE_REC_TEXT = "5";// 联想中点击搜索
	/** 联想词位置*/
	public String lenovopos;
	/**
	 * No factory here changes srt, so it stays "1" unless a caller assigns it.
	 */
	public String srt = "1";
	//联想词类型
	public  String etype;
	/**
	 * searchdur, etype, vssid, vslog, snap and song are set by none of the factories, so callers
	 * must assign them directly.
	 */
	public  String searchdur;	
	public  String qtole;
	public String asikey;
	//有容差关键字时为"1"
	public String correctkey = "0";
	//资源插件
	public String rno;
	public String rnm;
	public String singer;
	//容差key
	public  String tolekey;
	public  String vssid;
	public  String vslog;
	public String snap;
	public String song;

	/**
	 * Overload with no search result: all result-derived fields stay null and correctkey keeps its
	 * default "0"; the an argument becomes asikey.
	 */
	public static SearchRingExt getSearchExt(String an, String psrc,
			String keyc, String hk, String lenovopos, String qtole) {
		SearchRingExt ext = new SearchRingExt();
		ext.keyc = keyc;
		ext.hkey = hk;
		ext.asikey = an;
		ext.psrc = psrc;
		ext.lenovopos = lenovopos;
		ext.qtole = qtole;
		return ext;
	}

	/**
	 * Overload that takes rno, rnm and singer as explicit strings, which are set whether or not
	 * result is null.
	 */
	public static SearchRingExt getSearchExt(SearchRingResult result, String an,
			String psrc, String keyc, String hk, String rno, String rnm,
			String singer, String lenovopos, String qtole) {
		SearchRingExt ext = new SearchRingExt();
		if (null != result) {
			ext.ssid = result.mSearchSid;
			ext.ikey = result.mKeyWord;
			ext.stype = result.mSearchType;
			// srnm holds the total as text, for example a total of 25 becomes "25".
			ext.srnm = String.valueOf(result.getTotal());
			ext.tolekey = result.mTolerance;
			// correctkey becomes "1" when StringUtils.isNotEmpty reports the tolerance string as
			// non-empty, and "0" otherwise.
			ext.correctkey = StringUtils.isNotEmpty((CharSequence) result.mTolerance) ? "1"
					: "0";
			ext.sktp = result.mKeyWordType;
		}
		// Everything from here on is set even when result is null.
		ext.rno = rno;
		ext.rnm = rnm;
		ext.singer =singer;
		ext.keyc = keyc;
		ext.hkey = hk;
		ext.asikey = an;
		ext.psrc = psrc;
		ext.lenovopos = lenovopos;
		ext.qtole = qtole;
		return ext;
	}

	/**
	 * 
	 * @param result
	 *            搜索结果返回
	 * @param asikey
	 *            后台返回的asikey
	 * @param psrc
	 *            搜索来源
	 * @param keyc
	 *            行为触发
	 * @param hkey
	 *            热搜key
	 * @param lenovopos
	 *            联想词位置
	 * @param qtole
	 *            qtole
	 * @return 统计扩展信息
	 */
	public static SearchRingExt getSearchExt(SearchRingResult result,
			String asikey, String psrc, String keyc, String hkey, String lenovopos, String qtole) {
		// Same as the overload above, but without resource fields, so rno, rnm and singer stay
		// null.
		SearchRingExt ext = new SearchRingExt();
		if (null != result) {
			ext.ssid = result.mSearchSid;
			ext.ikey = result.mKeyWord;
			ext.stype = result.mSearchType;
			ext.srnm = String.valueOf(result.getTotal());
			ext.tolekey = result.mTolerance;
			ext.correctkey = StringUtils.isNotEmpty((CharSequence) result.mTolerance) ? "1"
					: "0";
			ext.sktp = result.mKeyWordType;
		}
		ext.keyc = keyc;
		ext.hkey = hkey;
		ext.asikey = asikey;
		ext.psrc = psrc;
		ext.lenovopos = lenovopos;
		ext.qtole = qtole;
		return ext;
	}

	/**
	 * 
	 * @param result
	 *            search结果
	 * @param asikey
	 *            ASIKEY
	 * @param psrc
	 *            搜索来源
	 * @param keyc
	 *            行为触发点
	 * @param hkey
	 *            热搜key
	 * @param item
	 *            资源，提供rno和rnm
	 * @param lenovopos
	 *            联想词位置
	 * @param qtole
	 *            qtole
	 * @return 统计扩展信息
	 */
	public static SearchRingExt getSearchExt(SearchRingResult result,
			String asikey, String psrc, String keyc, String hkey,
			RingResItem item, String lenovopos, String qtole) {
		// Overload that takes the resource from a RingResItem; singer is never set here.
		SearchRingExt ext = new SearchRingExt();
		if (null != result) {
			ext.ssid = result.mSearchSid;
			ext.ikey = result.mKeyWord;
			ext.stype = result.mSearchType;
			ext.srnm = String.valueOf(result.getTotal());
			ext.tolekey = result.mTolerance;
			ext.correctkey = StringUtils.isNotEmpty((CharSequence) result.mTolerance) ? "1"
					: "0";
			ext.sktp = result.mKeyWordType;
		}
		// A null item leaves rno and rnm null; otherwise they come from the item's id and title.
		if (null != item) {
			ext.rno = item.getId();
			ext.rnm = item.getTitle();
		}
		ext.keyc = keyc;
		ext.hkey = hkey;
		ext.asikey = asikey;
		ext.psrc = psrc;
		ext.lenovopos = lenovopos;
		ext.qtole = qtole;
		return ext;
	}
}
