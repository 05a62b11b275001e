/*
 * Runnable posted after a play click so that the list rows show the new play state and then the
 * new menu state.
 */
package com.iflytek.ui.viewentity;

/**
 * Refreshes both play state and open menu if the adapter exists.
 */
class SearchResultViewEntity$ClickPlayRefreshRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$ClickPlayRefreshRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		if (this.entity.mAdapter != null) {
			this.entity.mAdapter.updatePlaystate();
			this.entity.mAdapter.updateMenuOpenState();
		}
	}
}
