/*
 * Runnable that unwinds a failed download on the search result list. It zeroes the adapter's
 * progress, puts the adapter back in download state 0 and logs, then shows one of two toasts
 * chosen by the flag it was built with.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Download error: clears progress, returns the row to state 0, then picks the message.
 */
class SearchResultViewEntity$DownloadErrorRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final boolean isConnection;

	SearchResultViewEntity$DownloadErrorRunnable(SearchResultViewEntity entity, boolean isConnection) {
		this.entity = entity;
		this.isConnection = isConnection;
	}

	@Override
	public void run() {
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onError\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		// Progress is cleared before the state change, the same order the storage-failure
		// runnables use.
		this.entity.mAdapter.setDownloadState(0);
		// A connection that was made means a busy server; otherwise the network is reported
		// unavailable.
		if (this.isConnection) {
			this.entity.toast(R.string.system_busy, "SearchResultViewEntity::4");
			return;
		}
		this.entity.toast(R.string.network_disable_please_check_it, "SearchResultViewEntity::7");
	}
}
