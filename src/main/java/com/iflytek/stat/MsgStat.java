/*
 * Log record of type "70005" for a received message. mid and mnm identify the message, and opt
 * takes one of the OPT_TYPE_* codes. The class also defines MTYPE_* and MSG_TYPE_* codes.
 */
package com.iflytek.stat;

/**
 * 你有新消息统计
 * 
 */
public class MsgStat extends BaseStat {
	public static final String OPT_TYPE_RECEIVE = "1";
	public static final String OPT_TYPE_SHOW = "2";
	public static final String OPT_TYPE_OPEN = "3";
	public static final String OPT_TYPE_CLEAR = "8";

	public static final String MTYPE_SYSTEM = "1";
	public static final String MTYPE_USER = "2";

	public static final String MSG_TYPE_BAIDU = "1";
	public static final String MSG_TYPE_GETUI = "2";

	private static final long serialVersionUID = 8536499648716811702L;

	public String mid;
	public String mnm;
	public String ptype;
	public String mtype;
	public String mstype;

	/**
	 * This shorter form leaves mtype and mstype null; use the six-argument constructor when those
	 * are known.
	 */
	public MsgStat(String mid, String mnm, String opt, String ptype) {
		this.mid = mid;
		this.mnm = mnm;
		this.ptype = ptype;
		this.opt = opt;
	}

	public MsgStat(String mid, String mnm, String opt, String ptype,
			String mtype, String mstype) {
		this.mid = mid;
		this.mnm = mnm;
		this.ptype = ptype;
		this.opt = opt;
		this.mtype = mtype;
		this.mstype = mstype;
	}

	@Override
	protected String getType() {
		return "70005";
	}
}
