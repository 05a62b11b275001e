/*
 * Client exit log of type "70002", told apart from the start log by optp "2".
 */
package com.iflytek.stat;

/**
 * 客户端退出日志
 */
public class ClientEndStat extends BaseStat {
	private static final long serialVersionUID = 6691036622206394968L;
	public String optp = "2";

	@Override
	protected String getType() {
		return "70002";
	}
}
