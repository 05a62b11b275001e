/*
 * A statistics record for actions on a user page, with its type code fixed at "70015". It holds
 * where the page was entered from, the target user, theme details and the operation code. The
 * TSRC_, VSRC_ and OPT_ constants share values such as "1" and "2", so a value's meaning depends
 * on which field it is put in.
 */
package com.iflytek.phoneshow.player;

public class UserOptStat extends BaseStat{
	
	/**
	 * 从我的作品列表进入用户界面
	 */
	public static final String VSRC_WORKS = "1";
	/**
	 * 从他的商店列表入用户界面
	 */
	public static final String VSRC_STORES = "2";
	
	
	/**
	 * 从铃音详情进入用户界面
	 */
	public static final String TSRC_RINGDETAIL = "1";
	
	/**
	 * 从达人DIY列表进入用户界面
	 */
	public static final String TSRC_DIYTALENTS = "2";
	/**
	 * 从他的喜欢列表进入用户页面
	 */
	public static final String TSRC_LIKELIST = "3";
	
	/**
	 * 从我的粉丝列表进入用户页面
	 */
	public static final String TSRC_FANSLIST = "4";
	
	
	/**
	 * 从达人特权列表进入用户页面
	 */
	public static final String TSRC_EXCLUSIVE = "5";
	
	
	/**
	 * 进入用户界面
	 */
	public static final String OPT_ENTER_USERPAGE = "1";
	/**
	 * 在用户界面弹忽喜欢
	 */
	public static final String OPT_LIKE_AT_USERPAGE = "2";
	/**
	 * 在用户列表界面弹忽喜欢
	 */
	public static final String OPT_LIKE_AT_USERLIST = "3";
	
	

	private static final long serialVersionUID = -8003190918698632102L;
	/**
	 * 入口类型, 取值见TSRC_*常量
	 */
	public String tsrc;
	
	/**
	 * 用户ID
	 */
	public String tuid;
	
	/**
	 * 用户名称
	 */
	public String tunm;
	
	/**
	 * 跳转来源, 1 就是我的作品列表, 2 是他的商店列表,
	 */
	public String vsrc;
	
	/**
	 * 主题ID
	 */
	public String vid;
	
	/**
	 * 主题url
	 */
	public String vurl;
	
	/**
	 * 主题名字
	 */
	public String vnm;
	
	/**
	 * 文件后缀
	 */
	public String vlb;
	
	/**
	 * Every argument is stored as given, with no checks; opt is a field declared in BaseStat, not
	 * in this class.
	 */
	public UserOptStat(String tsrc, String tuid, String tunm, String vsrc, String vid, String vurl, 
			String vnm, String vlb, String opt){
		this.tsrc = tsrc;
		this.tuid = tuid;
		this.tunm = tunm;
		this.vsrc = vsrc;
		this.vid = vid;
		this.vurl = vurl;
		this.vnm = vnm;
		this.vlb = vlb;
		this.opt = opt;
	}

	/**
	 * Every instance returns the same type code, whatever its opt or source values.
	 */
	@Override
	protected String getType() {
		return "70015";
	}
}
