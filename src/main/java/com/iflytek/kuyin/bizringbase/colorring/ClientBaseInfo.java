/*
 * Holds eight public string fields that are set once by the constructor; a fixed serialVersionUID
 * keeps serialized instances compatible while the field set stays the same.
 */
package com.iflytek.kuyin.bizringbase.colorring;

import java.io.Serializable;

public class ClientBaseInfo implements Serializable {
	private static final long serialVersionUID = 8489363256130335358L;
	public String v;
	public String cn;
	public String ui;
	public String di;
	public String an;
	public String os;
	public String pi;
	public String usid;

	/**
	 * Stores each argument unchanged, with no checks, so null or empty values pass straight
	 * through; argument order must match the field order v, cn, ui, di, an, os, pi, usid.
	 */
	public ClientBaseInfo(String channelVersion, String channelNo, String terminalImsi, String terminalImei, String agentNoForOrder,
						  String deviceOSVersion, String channelRing, String terminalMac) {
		this.v = channelVersion;
		this.cn = channelNo;
		this.ui = terminalImsi;
		this.di = terminalImei;
		this.an = agentNoForOrder;
		this.os = deviceOSVersion;
		this.pi = channelRing;
		this.usid = terminalMac;
	}

}
