/*
 * Runnable that carries one progress sample, the current size and the total, to the search adapter
 * and advances the entity's shared progress tick.
 */
package com.iflytek.ui.viewentity;

/**
 * Applies a progress update unless the adapter is in download state 2.
 */
class SearchResultViewEntity$DownloadProgressRunnable implements Runnable {
	final SearchResultViewEntity entity;
	final int curSize;
	final int total;

	SearchResultViewEntity$DownloadProgressRunnable(SearchResultViewEntity entity, int curSize, int total) {
		this.entity = entity;
		this.curSize = curSize;
		this.total = total;
	}

	@Override
	public void run() {
		// In state 2 the sample is dropped and the tick stays as it was.
		if (this.entity.mAdapter.getDownloadState() != 2) {
			this.entity.mAdapter.updateDownloadProgress(this.curSize, this.total);
			// The tick cycles 0 to 4, e.g. 4 becomes 0.
			this.entity.mProgressTick = ((1 + this.entity.mProgressTick) % 5);
		}
	}
}
