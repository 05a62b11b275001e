/*
 * Carries one download progress update, curSize of total, to the entity's adapter and advances the
 * entity's progress tick.
 */
package com.iflytek.ui.viewentity;

class ProgressTask implements Runnable {
	final FriendsDynamicEntity entity;
	final int curSize;
	final int total;

	ProgressTask(FriendsDynamicEntity entity, int curSize, int total) {
		this.entity = entity;
		this.curSize = curSize;
		this.total = total;
	}

	/**
	 * Updates download progress unless the adapter's download state is 2.
	 */
	public void run() {
		// In state 2 both the update and the tick are skipped, so the tick counts only the updates
		// that were applied.
		if (this.entity.mAdapter.getDownloadState() != 2) {
			this.entity.mAdapter.updateDownloadProgress(curSize, total);
			// Keeps mProgressTick cycling through 0..4; for example, a tick of 4 becomes 0.
			this.entity.mProgressTick = ((1 + this.entity.mProgressTick) % 5);
		}
	}
}
