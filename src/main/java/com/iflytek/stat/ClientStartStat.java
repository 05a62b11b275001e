/*
 * Client start log of type "70002", told apart from the exit log by optp "3".
 */
package com.iflytek.stat;

/**
 * 客户端启动日志
 */
public class ClientStartStat extends BaseStat {
	private static final long serialVersionUID = -606110626973056554L;
	public String optp = "3";

	@Override
	protected String getType() {
		return "70002";
	}
}
