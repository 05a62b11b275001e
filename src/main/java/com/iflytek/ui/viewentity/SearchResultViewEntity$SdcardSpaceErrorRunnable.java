/*
 * Runnable posted when storage has too little room for a search-list download. It unwinds the row
 * exactly as the storage-invalid path does and differs only in the log text and the message.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

/**
 * Storage-space failure: clears progress, returns the row to state 0 and shows the no-space hint.
 */
class SearchResultViewEntity$SdcardSpaceErrorRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$SdcardSpaceErrorRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardSpaceError\u8bbe\u7f6e\u4e3aDOWNLOAD_SELECT");
		this.entity.mAdapter.setDownloadState(0);
		this.entity.toast(R.string.sd_no_storage_tips, "SearchResultViewEntity::5");
	}
}
