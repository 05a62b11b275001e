/*
 * Runnable for a finished download in search results. It marks the adapter row as done, rebuilds
 * the file path and then branches on mOnlyDown. In download-only mode it updates counts, shows a
 * success toast, checks the file, raises the shared downloadChanged flag and records event 62.
 * Otherwise it opens SetLocalRingDialog for the file with a SetRingAnalyseListener attached.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.SetLocalRingDialog;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.helper.AppStateManager;
import com.iflytek.ui.helper.DownloadChecker;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.utility.LogUtils;

import java.io.File;

/**
 * Download finished: marks the row complete and then either just records the download or offers to
 * set the file as a ring.
 */
class SearchResultViewEntity$DownloadCompletedRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$DownloadCompletedRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		// State 0 with progress 100 of 100 shows the row as finished before the list redraws.
		this.entity.mAdapter.setDownloadState(0);
		this.entity.mAdapter.updateDownloadProgress(100, 100);
		this.entity.mAdapter.notifyDataSetChanged();
		String fileName = this.entity.mMusicItem.getFileName();
		// getInstance is called before the static getRingDir, and its result is discarded.
		StoragePathHelper.getInstance();
		// The file path is the ring directory plus the item's file name, and both branches rely on
		// it.
		String path = StoragePathHelper.getRingDir() + fileName;
		// Download-only mode updates counters, checks the file, flags the download change for
		// other screens and records the event.
		if (this.entity.mOnlyDown) {
			// Counts are updated for mCurPlayRingResItem, while the event below names
			// mDownloadingItem.
			this.entity.updateDownloadTimes(this.entity.mCurPlayRingResItem);
			this.entity.toast(R.string.download_success_tips);
			new DownloadChecker().check(this.entity.mActivity, path);
			if (this.entity.mAdapter != null)
				this.entity.mAdapter.notifyDataSetChanged();

			AppStateManager.getInstance().downloadChanged = true;
			// The event carries mDownloadingItem and the row that is open at this moment.
			this.entity.analyseSearchEvt("62", this.entity.mDownloadingItem, this.entity.mAdapter.getOpenIndex());
		} else {
			File file = new File(path);
			// The set-ring dialog opens only when the file exists and the flag mIsDownloadQieZi is
			// not set.
			if (file.exists()) {
				if (!this.entity.mIsDownloadQieZi) {
					// The dialog receives request code 103, the downloaded item, the path and file
					// name, the UI handler and the entity.
					this.entity.mSetLocalRingDlg = new SetLocalRingDialog(this.entity.mActivity, null, 103, this.entity.mDownloadingItem, path, fileName,
							this.entity.mUIHandler, this.entity);
					// The listener must be attached before showing so that set results are
					// recorded.
					this.entity.mSetLocalRingDlg.resultListener = new SearchResultViewEntity$SetRingAnalyseListener(this);
					this.entity.mSetLocalRingDlg.show();
				}
			} else {
				// A missing file is only logged, and the user sees no dialog or toast.
				LogUtils.log("dev_a", "\u4e0d\u5e94\u8be5\u5230\u8fd9\u91cc\uff0c\u8fd9\u662f\u4e00\u4e2aBUG");
			}
		}
	}
}
