/*
 * Holds an access point's name, an optional proxy host and port (proxyPort is -1 until set), and
 * the owning ApnManager.
 */
package com.iflytek.kuringalarmmanager.manager;

/**
 * 当前接入点的信息（ApnManager.getApnInfo 的结果）
 */
public class AlbumAdapter {

	/** 接入点名称，如 wifi、cmnet、cmwap */
	public String apnName;
	/** 代理地址，没有代理时为null */
	public String proxyHost;
	public int proxyPort = -1;

	final ApnManager manager;

	public AlbumAdapter(ApnManager manager) {
		this.manager = manager;
	}
}
