package com.iflytek.ringdiyclient.commonlibrary.manager;

/**
 * 网络状态变化
 */
public interface NetworkStatusListener {

	/** @param networkType NetworkUtils.TYPE_* */
	void onNetworkStatusChanged(int networkType);
}
