/*
 * Runnable run at the start of a search-list download; it skips everything when the entity has no
 * adapter yet.
 */
package com.iflytek.ui.viewentity;

/**
 * Resets progress to zero and marks download state 1 before redrawing the list.
 */
class SearchResultViewEntity$DownloadStartedRunnable implements Runnable {
	final SearchResultViewEntity entity;

	SearchResultViewEntity$DownloadStartedRunnable(SearchResultViewEntity entity) {
		this.entity = entity;
	}

	@Override
	public void run() {
		if (this.entity.mAdapter != null) {
			this.entity.mAdapter.updateDownloadProgress(0, 0);
			this.entity.mAdapter.setDownloadState(1);
			// The redraw follows both changes, so rows see the new state and zero progress
			// together.
			this.entity.mAdapter.notifyDataSetChanged();
		}
	}
}
