/*
 * Runs when the SD card cannot be used during a download: the adapter's progress, state and
 * downloading index are reset, then a toast asks the user to check the SD card.
 */
package com.iflytek.ui.search;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class SdcardInvalidRunnable implements Runnable {
    final SearchResultFragment fragment;
    SdcardInvalidRunnable(SearchResultFragment fragment){this.fragment=fragment;}

        @Override
		public void run() {
			fragment.mAdapter.updateDownloadProgress(0, 0);
			fragment.mAdapter.setDownloadState(0);
			fragment.mAdapter.setDownLoadingIndex(-1);
			LogUtils.d("XXXXX", "onSdcardInvalid设置为DOWNLOAD_SELECT");
			fragment.toast(R.string.please_check_sd,
					"SearchResultViewEntity::6");

		}

	}
