/*
 * Zeroes the adapter's download progress and sets its download state to 1, and skips both when the
 * adapter is null.
 */
package com.iflytek.ui.search;

class ResetDownloadRunnable implements Runnable {
    final SearchResultFragment fragment;
    ResetDownloadRunnable(SearchResultFragment fragment){this.fragment=fragment;}

		@Override
		public void run() {
			if (fragment.mAdapter != null) {
				fragment.mAdapter.updateDownloadProgress(0, 0);
				fragment.mAdapter
						.setDownloadState(1);

			}
		}

	}
