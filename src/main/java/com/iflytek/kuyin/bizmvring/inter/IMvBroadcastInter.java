/*
 * Callback that MvBroadCastMgr's receiver invokes when a load-more broadcast arrives.
 */
package com.iflytek.kuyin.bizmvring.inter;

public interface IMvBroadcastInter {
	void loadMoreData();
}
