/*
 * Activity statistics record. The constructor stores the six given strings as public fields in the
 * same order, and getType reports the fixed code "60000".
 */
package com.iflytek.stat;

/**
 * 活动统计
 */
public class ActivityStat extends BaseStat {
	public String pid;
	public String pn;
	public String cmid;
	public String cmnm;
	public String clid;
	public String clnm;

	/**
	 * 60000 page
	 * 
	 * @param pn
	 *            专题名字
	 * @param cmnm
	 *            页面名称
	 * @param clnm
	 *            栏目名称
	 */
	public ActivityStat(String pid, String pn, String cmid, String cmnm,
			String clid, String clnm) {
		this.pid = pid;
		this.pn = pn;
		this.cmid = cmid;
		this.cmnm = cmnm;
		this.clid = clid;
		this.clnm = clnm;
	}

	@Override
	protected String getType() {
		return "60000";
	}
}
