/*
 * Subclasses name their kind through the protected getType, which getStatType exposes publicly; t
 * holds the creation time in milliseconds as text.
 */
package com.iflytek.phoneshow.player;

/**
 * A statistics record of one kind; the kind is told by its type code.
 */
public abstract class BaseStat extends AnalyseEventManager.BaseEvtData {
	private static final long serialVersionUID = 1L;

	/** 操作 */
	public String opt;
	/** 记录时间 */
	public String t = String.valueOf(System.currentTimeMillis());

	protected abstract String getType();

	public String getStatType() {
		return getType();
	}
}
