/*
 * Runs after a download fails: it clears the adapter's progress, sets download state 0 and resets
 * the downloading index, then shows a toast.
 */
package com.iflytek.ui.search;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.LogUtils;

class DownloadErrorRunnable implements Runnable {
    final SearchResultFragment fragment;
    /**
     * True selects the system-busy message; false selects the check-your-network message.
     */
    final boolean isConnection;

    DownloadErrorRunnable(SearchResultFragment fragment, boolean isConnection){this.fragment=fragment;
        this.isConnection=isConnection;
    }

		@Override
		public void run() {
			fragment.mAdapter.updateDownloadProgress(0, 0);
			fragment.mAdapter.setDownloadState(0);
			// Progress, state and index are all reset before the toast, so the list no longer
			// shows the failed download as running.
			fragment.mAdapter.setDownLoadingIndex(-1);
			LogUtils.d("XXXXX", "onError设置为DOWNLOAD_SELECT");
			if (isConnection)
				fragment.toast(R.string.system_busy,
						"SearchResultViewEntity::4");
			else
				fragment.toast(R.string.network_disable_please_check_it,
						"SearchResultViewEntity::7");
		}

	}
