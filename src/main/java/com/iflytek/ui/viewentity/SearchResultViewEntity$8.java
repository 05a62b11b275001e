package com.iflytek.ui.viewentity;

/**
 * Refreshes the play state if the adapter exists.
 */
class SearchResultViewEntity$8 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$8(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		if (this.this$0.mAdapter != null)
			this.this$0.mAdapter.updatePlaystate();
	}
}
