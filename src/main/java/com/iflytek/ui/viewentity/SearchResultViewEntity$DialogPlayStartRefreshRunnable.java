/*
 * Runnable posted when playback starts from a dialog. It redraws only the play state and leaves
 * the menu state as it is.
 */
package com.iflytek.ui.viewentity;

/**
 * Refreshes the play state if the adapter exists.
 */
class SearchResultViewEntity$DialogPlayStartRefreshRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$DialogPlayStartRefreshRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		if (this.entity.mAdapter != null)
			this.entity.mAdapter.updatePlaystate();
	}
}
