/*
 * Reacts to a finished ring download on the entity's behalf. It resets and redraws the adapter,
 * rebuilds the saved file's path, and offers the set-local-ring dialog when that file exists. It
 * reads and writes the entity's fields directly, including mSetLocalRingDlg.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

class DownloadCompletedTask implements Runnable {
	final FriendsDynamicEntity entity;

	DownloadCompletedTask(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	/**
	 * Runs after a download finishes: it resets the state to 0 and refreshes the list before
	 * looking for the file.
	 */
	public void run() {
		this.entity.mAdapter.setDownloadState(0);
		this.entity.mAdapter.notifyDataSetChanged();
		String fileName = this.entity.mMusicItem.getFileName();
		// Initialises the storage helper before getRingDir is read, so the ring path is built from
		// a set-up directory.
		StoragePathHelper.init();
		String ringPath = StoragePathHelper.getRingDir() + fileName;
		if (new File(ringPath).exists()) {
			// The set-local-ring dialog opens only when mIsDownloadQieZi is false; otherwise
			// nothing more happens here.
			if (!this.entity.mIsDownloadQieZi) {
				// The new dialog is kept in mSetLocalRingDlg, and it gets the entity's UI handler
				// and the entity itself as its last two arguments.
				this.entity.mSetLocalRingDlg = new SetLocalRingDialog(
						this.entity.mActivity, null,
						103,
						this.entity.mDownloadDymInfo.mResItem,
						ringPath, fileName, this.entity.mUIHandler, this.entity);
				this.entity.mSetLocalRingDlg.show();
			} 
		} else {
			// A missing file only writes a log line; the adapter was already reset above, so no
			// dialog or toast follows.
			LogUtils.log("ringdev", "不应该到这里，这是一个BUG");
		}
	}
}
