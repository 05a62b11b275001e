/*
 * Runnable that unwinds a search-list download when storage cannot be used, following the same
 * reset order as the other failure runnables.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Storage-unavailable failure: clears progress, returns to state 0 and asks to check storage.
 */
class SearchResultViewEntity$SdcardInvalidRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SdcardInvalidRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		// The adapter is used without a null check, so it must exist when this runs.
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardInvalid\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		this.entity.mAdapter.setDownloadState(0);
		this.entity.toast(R.string.please_check_sd, "SearchResultViewEntity::6");
	}
}
