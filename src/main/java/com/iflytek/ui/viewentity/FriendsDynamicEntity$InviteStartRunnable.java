/*
 * Opens the entity's wait dialog when an invite share starts; the other invite runnables later
 * dismiss it.
 */
package com.iflytek.ui.viewentity;

class FriendsDynamicEntity$InviteStartRunnable implements Runnable {
	final InviteCallback callback;

	FriendsDynamicEntity$InviteStartRunnable(InviteCallback callback) {
		this.callback = callback;
	}

	public void run() {
		// Shows a wait dialog with a 30000 ms timeout and the arguments true and 321.
		this.callback.entity.showWaitDialog(30000, true, 321);
	}
}
