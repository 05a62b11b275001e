package com.iflytek.ui.viewentity;

/**
 * Applies a progress update unless the adapter is in download state 2.
 */
class SearchResultViewEntity$14 implements Runnable {
	final SearchResultViewEntity this$0;
	final int val$curSize;
	final int val$total;

	SearchResultViewEntity$14(SearchResultViewEntity entity, int curSize, int total) {
		this$0 = entity;
		val$curSize = curSize;
		val$total = total;
	}

	@Override
	public void run() {
		if (this.this$0.mAdapter.getDownloadState() != 2) {
			this.this$0.mAdapter.updateDownloadProgress(this.val$curSize, this.val$total);
			// The tick cycles 0 to 4, e.g. 4 becomes 0.
			this.this$0.mProgressTick = ((1 + this.this$0.mProgressTick) % 5);
		}
	}
}
