/*
 * Posted to redraw the entity's adapter; it only calls notifyDataSetChanged and changes no
 * download state or progress.
 */
package com.iflytek.ui.viewentity;

/**
 * Posted task that refreshes the list adapter; it does nothing when the adapter has not been
 * created yet.
 */
class PlayerStartedTask implements Runnable {
	final FriendsDynamicEntity entity;

	PlayerStartedTask(FriendsDynamicEntity entity) {
		this.entity = entity;
	}

	public void run() {
		if (this.entity.mAdapter != null) {
			this.entity.mAdapter.notifyDataSetChanged();
		}
	}
}
