package com.iflytek.ui.viewentity;

/**
 * Resets progress to zero and marks download state 1 before redrawing the list.
 */
class SearchResultViewEntity$13 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$13(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		if (this.this$0.mAdapter != null) {
			this.this$0.mAdapter.updateDownloadProgress(0, 0);
			this.this$0.mAdapter.setDownloadState(1);
			this.this$0.mAdapter.notifyDataSetChanged();
		}
	}
}
