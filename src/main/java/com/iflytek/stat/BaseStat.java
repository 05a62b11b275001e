/*
 * A statistics record whose tp field is filled from getType in the constructor, so a subclass sets
 * its type code by overriding getType; t holds the creation time.
 */
package com.iflytek.stat;

import com.iflytek.ui.helper.AnalyseEventManager;

/**
 * 一条统计记录，类型由类型码区分
 */
public class BaseStat extends AnalyseEventManager.BaseEvtData {
	private static final long serialVersionUID = 1L;

	/** 记录类型 */
	public String tp;
	/** 操作 */
	public String opt;
	/** 记录时间 */
	public String t = String.valueOf(System.currentTimeMillis());

	public BaseStat() {
		tp = getType();
	}

	/** 记录类型码，没有类型的记录为null */
	protected String getType() {
		return null;
	}

	public String getStatType() {
		return getType();
	}
}
