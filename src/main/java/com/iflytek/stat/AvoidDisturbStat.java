/*
 * Log record of type "70011" for the do-not-disturb feature. opt holds one of the OPT_* codes and
 * result one of the RESULT_* codes, while stime, etime and rdes are stored as given.
 */
package com.iflytek.stat;

/**
 * 听写界面免打扰信息统计
 */
public class AvoidDisturbStat extends BaseStat {
	/** 无操作 **/
	public static final String RESULT_NO_OPT = "1";
	/** 打开免打扰 **/
	public static final String RESULT_OPEN = "2";
	/** 关闭免打扰 **/
	public static final String RESULT_CLOSE = "3";

	/** 点击 */
	public static final String OPT_CLICK = "1";
	/** 打开 */
	public static final String OPT_OPEN = "2";
	/** 新增联系人 */
	public static final String OPT_ADD_CONTACTS = "3";
	/** 删除联系人 */
	public static final String OPT_DEL_CONTACTS = "4";
	/** 修改时间 */
	public static final String OPT_MODIFY_TIME = "5";
	/** 直接退出 */
	public static final String OPT_EXIT = "6";
	/** 关闭免打扰 */
	public static final String OPT_CLOSE = "7";
	/** 拦截 **/
	public static final String OPT_INTERCEPT = "8";
	/** 不拦截 **/
	public static final String OPT_NO_INTERCEPT = "9";
	/** 重复打开 */
	public static final String OPT_OPEN_REPT = "10";
	/** 重复关闭 */
	public static final String OPT_CLOSE_REPT = "11";

	private static final long serialVersionUID = 1L;

	public String rdes;
	public String result;
	public String stime;
	public String etime;

	/**
	 * @param opt
	 * @param rdes
	 * @param result
	 * @param stime
	 * @param etime
	 */
	public AvoidDisturbStat(String opt, String stime, String etime,
			String rdes, String result) {
		// Arguments come in the order opt, stime, etime, rdes, result, so callers must keep this
		// positional order. opt is an inherited field; the other four are declared in this class.
		this.opt = opt;
		this.stime = stime;
		this.etime = etime;
		this.rdes = rdes;
		this.result = result;
	}

	@Override
	protected String getType() {
		return "70011";
	}
}
