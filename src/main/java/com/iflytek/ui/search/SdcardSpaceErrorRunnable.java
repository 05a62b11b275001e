/*
 * Runs when the SD card lacks space for a download: the adapter's progress, state and downloading
 * index are reset, then a no-storage toast is shown.
 */
package com.iflytek.ui.search;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class SdcardSpaceErrorRunnable implements Runnable {
    final SearchResultFragment fragment;
    SdcardSpaceErrorRunnable(SearchResultFragment fragment){this.fragment=fragment;}
		@Override
		public void run() {
			fragment.mAdapter.updateDownloadProgress(0, 0);
			fragment.mAdapter.setDownloadState(0);
			fragment.mAdapter.setDownLoadingIndex(-1);
			LogUtils.d("XXXXX", "onSdcardSpaceError设置为DOWNLOAD_SELECT");
			fragment.toast(R.string.sd_no_storage_tips,
					"SearchResultViewEntity::5");
		}

	}
