/*
 * Runnable for FriendsDynamicEntity that resets its adapter's download progress and state when
 * storage runs out and then shows a toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class SdcardSpaceTask implements Runnable {
	final FriendsDynamicEntity entity;

	SdcardSpaceTask(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * Runs when the SD card is out of space: it clears progress, resets the download state to 0
	 * and shows a storage tip.
	 */
	public void run() {
		// Progress is zeroed before the state reset, the same order as the invalid-card task.
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
		this.entity.mAdapter.setDownloadState(0);
		this.entity.toast(R.string.sd_no_storage_tips,
				"FriendsDynamicEntity::8");
	}
}
