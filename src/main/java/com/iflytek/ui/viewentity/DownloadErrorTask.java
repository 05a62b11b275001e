/*
 * Turns a failed ring download into feedback on the entity: the progress is cleared, the state
 * goes back to 0, and then one of two toasts is shown.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class DownloadErrorTask implements Runnable {
	final FriendsDynamicEntity entity;
	final boolean isConnection;

	DownloadErrorTask(FriendsDynamicEntity entity, boolean isConnection) {
		this.entity = entity;
		this.isConnection = isConnection;
	}

	/**
	 * Handles a failed download by clearing the progress bar and putting the adapter back in state
	 * 0.
	 */
	public void run() {
		this.entity.mAdapter.updateDownloadProgress(0, 0);
		LogUtils.log("XXXXX", "onError设置为DOWNLOAD_SELECT");
		// The toast is chosen after the reset, so the adapter is back in state 0 whichever message
		// appears; both toasts pass the same tag string.
		this.entity.mAdapter.setDownloadState(0);
		// If isConnection is true the toast says the system is busy; otherwise it asks the user to
		// check the network.
		if (isConnection)
			this.entity.toast(R.string.system_busy,
					"FriendsDynamicEntity::6");
		else
			this.entity.toast(R.string.network_disable_please_check_it,
					"FriendsDynamicEntity::6");
	}
}
