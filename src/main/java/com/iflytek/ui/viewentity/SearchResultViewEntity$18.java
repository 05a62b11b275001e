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
class SearchResultViewEntity$18 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$18(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		this.this$0.mAdapter.setDownloadState(0);
		this.this$0.mAdapter.updateDownloadProgress(100, 100);
		this.this$0.mAdapter.notifyDataSetChanged();
		String fileName = this.this$0.mMusicItem.getFileName();
		StoragePathHelper.getInstance();
		// The file path is the ring directory plus the item's file name, and both branches rely on
		// it.
		String path = StoragePathHelper.getRingDir() + fileName;
		// Download-only mode updates counters, checks the file, flags the download change for
		// other screens and records the event.
		if (this.this$0.mOnlyDown) {
			this.this$0.updateDownloadTimes(this.this$0.mCurPlayRingResItem);
			this.this$0.toast(R.string.download_success_tips);
			new DownloadChecker().check(this.this$0.mActivity, path);
			if (this.this$0.mAdapter != null)
				this.this$0.mAdapter.notifyDataSetChanged();

			AppStateManager.getInstance().downloadChanged = true;
			this.this$0.analyseSearchEvt("62", this.this$0.mDownloadingItem, this.this$0.mAdapter.getOpenIndex());
		} else {
			File file = new File(path);
			// The set-ring dialog opens only when the file exists and the flag mIsDownloadQieZi is
			// not set.
			if (file.exists()) {
				if (!this.this$0.mIsDownloadQieZi) {
					this.this$0.mSetLocalRingDlg = new SetLocalRingDialog(this.this$0.mActivity, null, 103, this.this$0.mDownloadingItem, path, fileName,
							this.this$0.mUIHandler, this.this$0);
					// The listener must be attached before showing so that set results are
					// recorded.
					this.this$0.mSetLocalRingDlg.resultListener = new SearchResultViewEntity$18$1(this);
					this.this$0.mSetLocalRingDlg.show();
				}
			} else {
				LogUtils.log("dev_a", "\u4e0d\u5e94\u8be5\u5230\u8fd9\u91cc\uff0c\u8fd9\u662f\u4e00\u4e2aBUG");
			}
		}
	}
}
