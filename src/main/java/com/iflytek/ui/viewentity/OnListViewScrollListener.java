/*
 * Callback that passes a list view's scroll state changes to a listener.
 */
package com.iflytek.ui.viewentity;

import android.widget.AbsListView;

/**
 * ListView滚动监听器。
 */
public interface OnListViewScrollListener {

	void onScrollListener(AbsListView view, int scrollState);
	
}
