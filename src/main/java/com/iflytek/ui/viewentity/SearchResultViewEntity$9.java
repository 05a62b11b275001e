package com.iflytek.ui.viewentity;

/**
 * Refreshes both play state and open menu if the adapter exists.
 */
class SearchResultViewEntity$9 implements Runnable {
	final SearchResultViewEntity this$0;

	SearchResultViewEntity$9(SearchResultViewEntity entity) {
		this$0 = entity;
	}

	@Override
	public void run() {
		if (this.this$0.mAdapter != null) {
			this.this$0.mAdapter.updatePlaystate();
			this.this$0.mAdapter.updateMenuOpenState();
		}
	}
}
