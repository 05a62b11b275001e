/*
 * Runnable for FriendsDynamicEntity that resets its adapter's download progress and state after an
 * invalid SD card and then shows a toast.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class SdcardInvalidTask implements Runnable {
	final FriendsDynamicEntity entity;

	SdcardInvalidTask(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * Runs when the SD card is invalid: it clears progress, resets the download state to 0 and
	 * asks the user to check the card.
	 */
	public void run() {
		// Progress is zeroed before the state reset, the same order as the space-error task.
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
		this.entity.mAdapter.setDownloadState(0);
		this.entity.toast(R.string.please_check_sd,
				"FriendsDynamicEntity::7");
	}
}
