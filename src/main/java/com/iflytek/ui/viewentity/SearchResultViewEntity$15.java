package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Download error: clears progress, returns the row to state 0, then picks the message.
 */
class SearchResultViewEntity$15 implements Runnable {
	final SearchResultViewEntity this$0;
	final boolean val$isConnection;

	SearchResultViewEntity$15(SearchResultViewEntity entity, boolean isConnection) {
		this$0 = entity;
		val$isConnection = isConnection;
	}

	@Override
	public void run() {
		this.this$0.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onError\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		this.this$0.mAdapter.setDownloadState(0);
		// A connection that was made means a busy server; otherwise the network is reported
		// unavailable.
		if (this.val$isConnection) {
			this.this$0.toast(R.string.system_busy, "SearchResultViewEntity::4");
			return;
		}
		this.this$0.toast(R.string.network_disable_please_check_it, "SearchResultViewEntity::7");
	}
}
