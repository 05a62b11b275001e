package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Storage-unavailable failure: clears progress, returns to state 0 and asks to check storage.
 */
class SearchResultViewEntity$17 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$17(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		this.this$0.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardInvalid\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		this.this$0.mAdapter.setDownloadState(0);
		this.this$0.toast(R.string.please_check_sd, "SearchResultViewEntity::6");
	}
}
