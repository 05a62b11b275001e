/*
 * Pushes a download's current and total sizes to the fragment's adapter, except while the
 * adapter's download state is 2.
 */
package com.iflytek.ui.search;

class DownloadProgressRunnable implements Runnable {
    final SearchResultFragment fragment;
    final int curSize;
    final int total;
    DownloadProgressRunnable(SearchResultFragment fragment,int curSize,int total){this.fragment=fragment;
        this.curSize=curSize;
        this.total=total;
    }

		@Override
		public void run() {
			// In state 2 progress updates are dropped, so the shown progress stays unchanged.
			if (fragment.mAdapter.getDownloadState() != 2) {
				fragment.mAdapter.updateDownloadProgress(curSize, total);
			}
		}

	}
