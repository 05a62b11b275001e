package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Storage-space failure: clears progress, returns the row to state 0 and shows the no-space hint.
 */
class SearchResultViewEntity$16 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$16(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		this.this$0.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardSpaceError\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		this.this$0.mAdapter.setDownloadState(0);
		this.this$0.toast(R.string.sd_no_storage_tips, "SearchResultViewEntity::5");
	}
}
