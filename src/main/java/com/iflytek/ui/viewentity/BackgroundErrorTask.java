/*
 * Holds one like-or-unlike failure as a Runnable so it can be posted and run later; its three
 * fields are set once and never changed.
 */
package com.iflytek.ui.viewentity;

class BackgroundErrorTask implements Runnable {
	final FriendsDynamicEntity entity;
	final String err;
	final Object tag;

	BackgroundErrorTask(FriendsDynamicEntity entity, String err, Object tag) {
		this.entity = entity;
		this.err = err;
		this.tag = tag;
	}

	/**
	 * Passes the like or unlike failure, with its error and tag, to the entity on the thread that
	 * runs this task.
	 */
	public void run() {
		this.entity.onSetOrCancelLikeFailed(err, tag);
	}
}
