/*
 * notifyVidibleData calls this on implementing holders, passing their last bound data.
 */
package com.iflytek.phoneshow.adapter;

public interface SimpleRefreshItem {
	void refreshVisibleItem(Object obj,int position,int dataSize);
}
